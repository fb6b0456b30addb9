package app.core

/**
 * Strict-mode policy holding the enabled flags.
 */
class StrictPolicy(@JvmField val flags: Set<*>) {
    @JvmField
    val entries: LinkedHashMap<String, Any> = LinkedHashMap()
    companion object {
        @JvmField
        val EMPTY = StrictPolicy(emptySet<Any>())
    }
}
