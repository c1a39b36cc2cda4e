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

    /** The push token that MyFirebaseMessagingService.onNewToken stores, or null if none was stored. */
    public static String getDeviceToken(Context context) {
        return context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).getString("device_token", null);
    }

    /** Stores the push token where onNewToken keeps it (sent as DEVICE_TOKEN with GET_PERINFO). */
    public static void saveDeviceToken(Context context, String token) {
        context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit().putString("device_token", token).commit();
    }

    /** Stores the session marker under "session_id", the key the logout paths remove. */
    public static void saveSessionMarker(Context context, String marker) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putString("session_id", marker).commit();
    }
}
