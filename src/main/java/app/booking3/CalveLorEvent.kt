package app.booking3

/** A wallet push notification. */
class CalveLorEvent(val id: String?, val message: String?, val type: String?)
