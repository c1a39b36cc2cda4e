/*
 * Static slot for one SharedObject, null until some code assigns it.
 */
package unnamed;

public final class SharedHolder {
    public static SharedObject sharedInstance;
}
