package app.booking3

/** This date string, read with [fromPattern], written with [toPattern]. */
fun String?.formatDate(fromPattern: String?, toPattern: String?): String? = BookingHelper.formatDate(this, fromPattern, toPattern)

/** A server date-time string ("yyyy-MM-dd HH:mm:ss") written with [pattern]. */
fun formatDate(dateString: String?, pattern: String?): String = BookingHelper.formatDate(dateString, "yyyy-MM-dd HH:mm:ss", pattern)
