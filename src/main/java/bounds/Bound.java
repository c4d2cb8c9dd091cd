package bounds;

/**
 * One end of a range; ranges compare their bounds with equals.
 */
public interface Bound {
}
