package x3

/**
 * Holds the sentinel that marks a lazy value as not computed yet.
 */
internal object m_2 {
    val a = Any()
}
