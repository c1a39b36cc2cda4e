/*
 * Static helpers for null-tolerant equality and array-content hashing; the private constructor
 * prevents instances.
 */
package unnamed;

import java.util.Arrays;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static int hash(Object[] values) {
        return Arrays.hashCode(values);
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
