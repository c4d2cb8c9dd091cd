package x3

/**
 * A value that is computed on its first use.
 */
public interface d_2<out T> {
    public val value: T
}
