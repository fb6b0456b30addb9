package callbacks

/** Runs once a ticket's document page shows (TicketDocumentCallback). */
typealias RunnableCallback = Runnable
