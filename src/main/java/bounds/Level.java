package bounds;

/**
 * The level that a range belongs to.
 */
public interface Level {
    Object getValue();
}
