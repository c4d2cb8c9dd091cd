package x3

/**
 * A runtime exception with an optional message.
 */
public class n_2 : RuntimeException {

    /**
     * Creates a new [n_2] instance with no message.
     */
    constructor() : super()

    /**
     * Creates a new [n_2] instance with the specified [message].
     */
    constructor(message: String) : super(message)

}
