package a4

/**
 * Platform hooks; [a] records an exception as suppressed by another.
 */
public class b_2 {
    public fun a(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }

    public companion object {
        @JvmField
        public val a: b_2 = b_2()
    }
}
