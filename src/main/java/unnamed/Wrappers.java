package unnamed;

import android.app.Activity;

/**
 * Wraps an activity so that a listener holds it without taking its type.
 */
public final class Wrappers {
    private Wrappers() {
    }

    public static final class ActivityRef {
        public final Activity activity;

        ActivityRef(Activity activity) {
            this.activity = activity;
        }
    }

    public static ActivityRef wrap(Activity activity) {
        return new ActivityRef(activity);
    }
}
