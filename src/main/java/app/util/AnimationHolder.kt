package app.util

object AnimationHolder {

    /** Returns [text] with every occurrence of each of [words] removed. */
    @JvmStatic
    fun removeWords(text: String, words: List<String>): String =
        words.fold(text) { result, word -> result.replace(word, "") }
}
