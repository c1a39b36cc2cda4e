package unnamed;

/**
 * A client that hands activity events on to its listener.
 */
public class EventClient {

    public interface Listener {
        void onActivityPaused(Wrappers.ActivityRef activity, long eventTime);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static Listener getListener(Object client) {
        return ((EventClient) client).listener;
    }
}
