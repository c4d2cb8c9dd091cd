@file:JvmName("b_2")

package x3

/**
 * Adds the specified exception as suppressed by [this] exception,
 * unless both are the same instance.
 */
public fun Throwable.a(exception: Throwable) {
    // A throwable cannot suppress itself, so the same instance is skipped.
    if (this !== exception) {
        addSuppressed(exception)
    }
}
