package x3

import java.io.Serializable

/**
 * This class represents a value with synchronized lazy initialization.
 *
 * @param initializer The initializer function for the value.
 * @param lock The lock object to use.
 */
internal class j_2<T>(
    initializer: () -> T,
    lock: Any? = null
) : Lazy<T>, Serializable {

    private var initializer: (() -> T)? = initializer
    /**
     * The m_2.a sentinel marks "not computed". Volatile lets the lock-free read see a value
     * another thread published.
     */
    @Volatile private var _value: Any? = m_2.a
    private val lock: Any = lock ?: this

    override fun isInitialized(): Boolean = _value !== m_2.a

    override fun toString(): String
        = if (isInitialized()) value.toString()
          else "Lazy value not initialized yet."

    override val value: T get() {
            val _v1 = _value
            // Fast path without locking once a value exists.
            if (_v1 !== m_2.a) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                // Rechecked under the lock because another thread may have initialized it first.
                if (_v2 !== m_2.a) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!.invoke()
                    _value = typedValue
                    // Releases the initializer; if invoke throws, the sentinel stays and the next
                    // read retries.
                    initializer = null
                    typedValue
                }
            }
        }

}
