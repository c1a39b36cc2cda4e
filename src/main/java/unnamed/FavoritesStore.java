package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The hub page's favourite tiles, kept in the app's preferences as the ids joined by commas
 * ("3,7,12"), in the order they were added.
 */
public class FavoritesStore {

    /** What the store holds when the person has chosen no favourites. */
    public static final String DEFAULTS = "Favori uygulamalarınızda kayıt bulunmuyor.";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    /** The stored list, or null when nothing is stored. */
    public String read(Context context) {
        return prefs(context).getString("favs", null);
    }

    public void clear(Context context) {
        prefs(context).edit().remove("favs").commit();
    }

    /** Adds one tile id at the end of the list. */
    public void add(String id, Context context) {
        String favs = read(context);
        prefs(context).edit().putString("favs", favs == null ? id : favs + "," + id).commit();
    }

    public void addDefaults(Context context) {
        prefs(context).edit().putString("favs", DEFAULTS).commit();
    }
}
