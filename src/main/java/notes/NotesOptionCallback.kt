package notes

/** Receives the pick in the two-option notes popup (first or second option). */
interface NotesOptionCallback {
    fun onFirstOption()

    fun onSecondOption()
}
