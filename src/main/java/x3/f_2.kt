@file:JvmName("e_2")
@file:JvmMultifileClass

package x3

/**
 * Creates a new instance of [Lazy] that uses the specified initialization
 * function [initializer].
 */
public fun <T> a(initializer: () -> T): Lazy<T> = j_2(initializer)
