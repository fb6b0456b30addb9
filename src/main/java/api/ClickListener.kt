package api

// Told the new text of an input field after each change.
fun interface ClickListener {
    fun onInputChanged(text: String)
}
