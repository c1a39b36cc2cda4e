/*
 * Wraps a string map; copy() builds a new record over a fresh HashMap, so changes made to a copy's
 * map leave the shared empty default untouched.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A record of preference values; getDefault() is the empty record.
 */
public final class PrefsRecord {
    private static final PrefsRecord DEFAULT = new PrefsRecord(new HashMap<>());

    public final Map<String, String> values;

    private PrefsRecord(Map<String, String> values) {
        this.values = values;
    }

    public static PrefsRecord getDefault() {
        return DEFAULT;
    }

    PrefsRecord copy() {
        return new PrefsRecord(new HashMap<>(values));
    }
}
