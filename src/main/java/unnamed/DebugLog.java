package unnamed;

import android.util.Log;

/** Debug log of long texts such as whole server replies. */
public class DebugLog {

    public static void log(String tag, String text) {
        Log.d(tag, text);
    }
}
