/*
 * Background task that, when run, fetches the event listener for the owner's client, requires it
 * to be non-null, and reports this activity as paused with the task's inherited eventTime.
 */
package unnamed;

import android.app.Activity;

public final class ActivityPauseListener extends BackgroundTask {
    public final LifecycleCallbacks owner;
    public final Activity activity;

    public ActivityPauseListener(LifecycleCallbacks owner, Activity activity) {
        super(owner.client, true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void perform() {
        Checks.notNull(EventClient.getListener(this.owner.client)).onActivityPaused(Wrappers.wrap(this.activity), this.eventTime);
    }
}
