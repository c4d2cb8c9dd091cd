/*
 * Marks classes with an annotation that can be read at runtime.
 */
package x3

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
public annotation class h_2
