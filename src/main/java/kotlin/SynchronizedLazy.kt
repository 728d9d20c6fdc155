/*
 * Computes a lazy value at most once using double-checked locking. A volatile read with no lock
 * serves values that are already set, and a second check inside synchronized lets only one thread
 * run the initializer. The suppression lets this code reach UNINITIALIZED_VALUE and
 * InitializedLazyImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package kotlin

import java.io.Serializable

private class SynchronizedLazy<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer

    @Volatile private var _value: Any? = UNINITIALIZED_VALUE

    /**
     * With no lock given, the instance itself is the monitor.
     */
    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = _value

            if (_v1 !== UNINITIALIZED_VALUE) {
            @Suppress("UNCHECKED_CAST")
            return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                // Another thread may have set the value between the first read and taking the
                // lock.
                if (_v2 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    // Clearing the initializer frees whatever its lambda captured, and value is
                    // never recomputed.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serialization forces initialization and writes a plain initialized lazy in its place.
     */
    private fun writeReplace(): Any = InitializedLazyImpl(value)
}
