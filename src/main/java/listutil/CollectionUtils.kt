package listutil

/** List helpers of the outstation packages reply (CallbackAdapter kind 0). */
object CollectionUtils {

    /** The items of [list], or none when the reply leaves it out. */
    @JvmStatic
    fun <T> toList(list: List<T>?): List<T> = list.orEmpty()
}
