/*
 * Wraps Notification.Builder so callers chain setters and then call build(); each setter forwards
 * to the platform builder and returns this wrapper.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

/**
 * Builds the status-bar notification that MyFirebaseMessagingService posts.
 */
public class NotificationHelper {

    /**
     * A notification builder on the given channel (the channel is used from Android O on).
     */
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            // The constructor taking a channel id exists only from API 26 (O); on older devices
            // the channel id is not used.
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setNumber(int number) {
            builder.setNumber(number);
            return this;
        }

        /**
         * Notification priority is deprecated from API 26 in favour of channel importance; the
         * annotation silences that warning, and the value still takes effect on older devices.
         */
        @SuppressWarnings("deprecation")
        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
