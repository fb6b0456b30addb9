/*
 * Computes a value once, on first read, and caches it with double-checked locking. A volatile read
 * serves the fast path, and a second check under the lock makes sure only one thread runs the
 * initializer.
 */
package lazy

import java.io.Serializable
import kotlin.Lazy

// Marks a value not computed yet
private object UNINITIALIZED_VALUE

class SynchronizedLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    /**
     * Volatile so that a value written under the lock is seen by readers that skip the lock.
     */
    @Volatile private var _value: Any? = UNINITIALIZED_VALUE
    private val lock: Any = this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    // If this throws, _value keeps the sentinel and initializer stays set, so the
                    // next read tries again.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String = if (_value !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = lazyOf(
        value
    )
}
