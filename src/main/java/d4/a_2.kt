package d4

/**
 * A function that takes no argument and returns a value of type [R].
 */
public interface a_2<out R> {
    public operator fun invoke(): R
}
