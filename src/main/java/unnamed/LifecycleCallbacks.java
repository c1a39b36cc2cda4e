package unnamed;

/**
 * Lifecycle callbacks registered for one event client.
 */
public class LifecycleCallbacks {
    public final EventClient client;

    public LifecycleCallbacks(EventClient client) {
        this.client = client;
    }
}
