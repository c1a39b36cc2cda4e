package unnamed;

/**
 * A task run for a client: it records the time it was made, and perform() does its work.
 */
public abstract class BackgroundTask {
    public final Object client;
    public final boolean reportErrors;
    public final long eventTime;

    public BackgroundTask(Object client, boolean reportErrors) {
        this.client = client;
        this.reportErrors = reportErrors;
        this.eventTime = System.currentTimeMillis();
    }

    public abstract void perform();
}
