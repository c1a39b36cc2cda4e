package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Launcher badge on the app icon, set through the badge-count broadcast that badge-aware launchers
 * listen for.
 */
public class DeviceUtils {

    public static void applyBadge(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null && launch.getComponent() != null)
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    public static void clearBadge(Context context) {
        applyBadge(context, 0);
    }
}
