/*
 * Throws a NullPointerException naming the parameter when a required argument is null; otherwise
 * returns without effect.
 */
package unnamed;

public final class ParameterChecks {
    private ParameterChecks() {
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " is marked non-null but is null");
        }
    }
}
