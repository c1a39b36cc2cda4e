package unnamed;

/**
 * The object held in SharedHolder.sharedInstance.
 */
public class SharedObject {
}
