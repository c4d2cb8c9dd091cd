package x3

/**
 * Thrown when a class cast operation fails.
 *
 * @param message The message of this [ClassCastException].
 */
public open class l_2(message: String)
    : ClassCastException(message)
