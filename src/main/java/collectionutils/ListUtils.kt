package collectionutils

/** A one-element list, as ResponseCallback gathers cab type ids with it. */
object ListUtils {
    @JvmStatic
    fun of(element: Any?): List<Any?> = listOf(element)
}
