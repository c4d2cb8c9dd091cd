@file:JvmName("k_2")

package x3

/**
 * Creates a new instance of the [i_2] tuple with the given
 * values [a] and [b].
 */
public fun <A, B> a(a: A, b: B): i_2<A, B>
    = i_2(a, b)
