/*
 * Runs SimplePool's acquire and release under one private lock, one thread at a time.
 */
package R

class SynchronizedPool(maxPoolSize: Int) : SimplePool(maxPoolSize) {
    private val lock = Any()
    override fun acquire(): Any? {
        synchronized(lock, { return super.acquire() })
    }

    override fun release(instance: Any): Boolean {
        synchronized(lock, { return super.release(instance) })
    }
}
