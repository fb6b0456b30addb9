package callbacks

/** The outcome of showing a ticket's document page that could not be shown (TicketDocumentCallback). */
interface ProgressCallback {
    fun onError()
}
