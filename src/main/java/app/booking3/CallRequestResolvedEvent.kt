package app.booking3

/** A call request that support has resolved. */
class CallRequestResolvedEvent(
    val title: String?,
    val message: String?,
    val type: String?,
    val bookingId: String?,
    val status: String?
)
