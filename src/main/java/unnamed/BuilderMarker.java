package unnamed;

/**
 * Marks the caller that may make a builder.
 */
public final class BuilderMarker {
}
