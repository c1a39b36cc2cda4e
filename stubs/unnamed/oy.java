// Stand-in for the notification builder type the code imports as unnamed.oy (the support library can't be had
// here): it hands on to android.app.Notification.Builder.
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

public class oy {

    public static class e {
        private final Notification.Builder builder;

        public e(Context context, String channelId) {
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
        }

        /** Title. */
        public e k(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public e j(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Small icon. */
        public e u(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Number shown with the notification. */
        public e r(int number) {
            builder.setNumber(number);
            return this;
        }

        /** Priority. */
        @SuppressWarnings("deprecation")
        public e s(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Builds the notification. */
        public Notification b() {
            return builder.build();
        }
    }
}
