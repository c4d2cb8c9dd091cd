package x3

import java.io.Serializable

/**
 * Represents a general two-values tuple, to be used when a function needs
 * to return two values of different types.
 *
 * @param A the type of the first value.
 * @param B the type of the second value.
 * @property a The first value stored in this tuple.
 * @property b The second value stored in this tuple.
 */
public class i_2<out A, out B>(private val a: A, private val b: B) : Serializable {
    /**
     * c() and a() both return the first value; d() and b() return the second.
     */
    fun c(): A = a

    fun d(): B = b

    override fun toString(): String = "($a, $b)"

    fun a(): A = a

    fun b(): B = b

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is i_2<*, *>) {
            return false
        }
        if (a != other.a) {
            return false
        }
        if (b != other.b) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null part hashes as 0. Hashes 1 and 2 give 1 * 31 + 2 = 33.
        return (a?.hashCode() ?: 0) * 31 + (b?.hashCode() ?: 0)
    }
}
