package x3

/**
 * An empty value that represents the absence of value.
 */
public object o_2 {

    /**
     * Gives the same text as Kotlin's Unit when printed.
     */
    override fun toString(): String
        = "kotlin.Unit"

}
