/*
 * Returns the argument unchanged; a null argument throws NullPointerException instead.
 */
package unnamed;

public final class Checks {
    private Checks() {
    }

    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
