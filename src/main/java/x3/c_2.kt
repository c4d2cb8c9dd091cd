package x3

/**
 * Thrown when a null reference is used erroneously.
 */
public open class c_2 : NullPointerException()
