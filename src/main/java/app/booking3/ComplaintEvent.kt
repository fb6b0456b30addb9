package app.booking3

/** A support ticket push notification. */
class ComplaintEvent(val ticketId: String?, val type: String?, val title: String?, val message: String?)
