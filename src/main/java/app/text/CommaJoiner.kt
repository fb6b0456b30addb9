package app.text

/** Joins two parts of a label with the separator between them, as a string template does. */
object CommaJoiner {
    @JvmStatic
    fun join(first: String?, separator: String, second: String?): String = "$first$separator$second"
}
