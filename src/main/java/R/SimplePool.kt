/*
 * Keeps up to maxPoolSize reusable objects (256 by default) in an array used as a stack, so
 * acquire returns the most recently released object, or null when empty.
 */
package R

import androidx.core.util.Pools.Pool

open class SimplePool(maxPoolSize: Int) : Pool<Any> {
    init {
        require(maxPoolSize > 0, { "The max pool size must be > 0" })
    }
    private val elements: Array<Any?> = arrayOfNulls<Any>(maxPoolSize)
    private var size = 0
    constructor(): this(256)
    
    override fun acquire(): Any? {
        return if (size > 0) {
            val lastPooledIndex: Int = size - 1
            val instance: Any = elements[lastPooledIndex]!!
            elements[lastPooledIndex] = null
            size--
            instance
        } else {
            null
        }
    }
    
    /**
     * Adds without the duplicate check that release makes; when the pool is full the instance is
     * dropped silently.
     */
    fun push(instance: Any?) {
        if (size < elements.size) {
            elements[size] = instance
            size++
        }
    }
    
    override fun release(instance: Any): Boolean {
        // Check that the instance is not already in the pool.
        var i = 0
        val count = size
        // A repeat release throws IllegalStateException; a full pool returns false instead.
        while (i < count) {
            check(elements[i] !== instance) { "Already in the pool!" }
            i++
        }
        if (size < elements.size) {
            elements[size] = instance
            size++
            return true
        }
        return false
    }
}
