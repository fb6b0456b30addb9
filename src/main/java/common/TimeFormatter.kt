package common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats a time (ms) as the backend's date-times are written; InstallationSync sends the app's install time so. */
object TimeFormatter {
    @JvmStatic
    fun format(timeMillis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date(timeMillis))
}
