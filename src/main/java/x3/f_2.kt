@file:JvmName("e_2")
@file:JvmMultifileClass

package x3

/**
 * Creates a new instance of [d_2] that uses the specified initialization
 * function [initializer].
 */
public fun <T> a(initializer: d4.a_2<out T>): d_2<T> = j_2(initializer)
