package shared

import app.booking3.BookingHelper

/** A server date-time ("yyyy-MM-dd HH:mm:ss") as shown in lists, e.g. "05 Mar 2024, 04:30 PM". */
fun String?.formatDisplayDate(): String = BookingHelper.formatDate(this, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, hh:mm a")
