/*
 * Stateless date, time and duration helpers used around booking. Each call builds its own
 * SimpleDateFormat in Locale.ENGLISH, so no formatter state is shared between calls. The common
 * "yyyy-MM-dd HH:mm:ss" string from formatDateTime, currentDateTime and the Calendar formatters is
 * the input that the display converters, differenceMillis and isValidPickUpTime parse back. Parse
 * failures mostly fall back to the current time or a fixed default, after recording the exception
 * through the crash handler and logging it.
 */
package app.booking3

import android.content.Context
import android.util.Log
import com.prinorel.sytenor.R
import app.core.AppContainer as CrashHandlerHolder
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.model.OccasionalData

object BookingHelper {

    /** The service id a cab refresh sends when the booking has none: none. */
    val defaultPlaceId: String? = null
    /**
     * Splits the seconds into whole hours and leftover minutes and builds localized plural
     * strings. For example, 3725 s gives 1 hour and 2 minutes, and 3600 s gives 1 hour plus " 0
     * min". Inputs under 60 s or of zero or less give "1 min". Any exception, including a null
     * context once hours or minutes are positive, also yields "1 min".
     */
    fun formatDurationText(context: Context?, totalSeconds: Long): String {
        val timeInSeconds = totalSeconds
        var eta: CharSequence; eta = ""

        try {
            if (timeInSeconds > 0) {
                var hours: Long = timeInSeconds / 3600
                // Leftover seconds are dropped: 3725 % 3600 = 125, and 125 / 60 = 2.
                var minutes: Long = (timeInSeconds % 3600 / 60)
                var etaToReach = ""

                if (hours > 0) {
                    etaToReach =
                        context!!.resources.getQuantityString(R.plurals.time_hour, hours.toInt(), hours.toInt())
                }

                if (minutes > 0) {
                    etaToReach += " " + context!!.resources.getQuantityString(
                        R.plurals.time_minute,
                        minutes.toInt(),
                        minutes.toInt()
                    )
                } else if (etaToReach.isNotEmpty()) {
                    etaToReach += " 0 min"
                } else {
                    etaToReach = "1 min"
                }

                // Trimming removes the leading space added before the minutes when there is no
                // hour part.
                eta = etaToReach.trim()
            } else {
                eta = "1 min"
            }
        } catch (e: Exception) {
            val message = "convertSecondsToTime: Caught Exception ${e.message}"
            // report the exception as non-fatal when crash reporting is available
            CrashHandlerHolder.getInstance().crashlytics?.recordException(e)
            Log.e("E", message)
            eta = "1 min"
        }

        return eta.toString()
    }

    /**
     * Formats the millis in the device's default time zone, and returns null only if formatting
     * throws.
     */
    fun formatDateTime(timeInMillis: Long): String? {
        var result: String? = null
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeInMillis
            result = sdf.format(calendar.time)
        } catch (e: Exception) {
            val message = "getDateTime: Caught exception : ${e.message}"
            CrashHandlerHolder.getInstance().crashlytics?.recordException(e)
            Log.e("E", message)
        }

        return result
    }

    fun formatCalendarApi(cal: Calendar): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        return sdf.format(cal.time)
    }

    fun convertToDisplayDate(inputDate: String?): String {
        val displayFormat = "dd MMM yyyy, hh:mm a"
        return formatDate(inputDate, "yyyy-MM-dd HH:mm:ss", displayFormat)
    }

    /**
     * The calendar starts at the current time, so a null or unparseable dateString returns "now".
     * A null pattern throws before the try block.
     */
    fun getCalendar(dateString: String?, dateFormatPattern: String?): Calendar {
        val calendar = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat(dateFormatPattern!!, Locale.ENGLISH)
        try {
            val date = if (dateString != null) simpleDateFormat.parse(dateString) else null
            if (date != null) {
                calendar.time = date
            }
        } catch (e: ParseException) {
            CrashHandlerHolder.getInstance().crashlytics?.recordException(e)
            Log.e("E", "getCalendar: Caught Exception: ")
        }
        return calendar
    }

    /**
     * Convert inputDate (String) of format inputDateFormat to outputDateFormat.
     */
    fun formatDate(
        inputDate: String?,
        inputDateFormat: String?,
        outputDateFormat: String?
    ): String {
        // Because the calendar starts at now, a null or unparseable inputDate is formatted as the
        // current time rather than failing.
        val calendar = Calendar.getInstance()

        val inputFormat =
            SimpleDateFormat(inputDateFormat!!, Locale.ENGLISH)
        try {
            val date = if (inputDate != null) inputFormat.parse(inputDate) else null
            if (date != null) {
                calendar.time = date
            }
        } catch (e: ParseException) {
            CrashHandlerHolder.getInstance().crashlytics?.recordException(e)
            Log.e("E", "getConvertedDate : Caught Exception ")
        }

        // A null output pattern throws here, outside the try block.
        val outputFormat = SimpleDateFormat(outputDateFormat!!, Locale.ENGLISH)
        return outputFormat.format(calendar.time)
    }

    /**
     * Same conversion as convertToDisplayDate.
     */
    fun convertToDisplayDateFromDb(inputDate: String?): String {
        val displayFormat = "dd MMM yyyy, hh:mm a"
        return formatDate(inputDate, "yyyy-MM-dd HH:mm:ss", displayFormat)
    }

    fun currentDateTime(): String {
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val date = Date()
        return dateFormat.format(date)
    }

    /**
     * Adds 'offsetDays' days to the current date and returns the time in milliseconds.
     */
    fun addDays(offsetDays: Int): Long {
        // Keeps the current time of day. Only the day field moves, so the result is now plus
        // offsetDays at the same clock time.
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR))
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH))
        // The lenient Calendar rolls over out-of-range days. For example, day 30 plus 5 in a
        // 31-day month becomes the 4th of the next month, and negative offsets roll back.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + offsetDays)
        return cal.time.time
    }

    fun formatCalendarTime(cal: Calendar): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        return sdf.format(cal.time)
    }

    fun toApiDate(unixTimeSeconds: String?): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        var date: Date? = null
        try {
            // The parsed number is treated as milliseconds after truncation to a whole second:
            // 1234567 becomes 1234000.
            val r = if (unixTimeSeconds != null) unixTimeSeconds.toLongOrNull() else null
            val mil = if (r != null) 1000L * (r / 1000) else null
            date = if (mil != null) Date(mil) else null
        } catch (pe: ParseException) {
            CrashHandlerHolder.getInstance().crashlytics?.recordException(pe)
            Log.e("E", "getDateInApiFormatFromString : Caught Exception ")
        }

        // Returns an empty string when the input is null.
        return if (date != null) sdf.format(date) else ""
    }

    /**
     * Returns start minus end in milliseconds, with a floor value of 1000. With a null end, the
     * start is compared against the current time. For example, 10:00:05 against 10:00:00 gives
     * 5000. Differences below 1000, including negatives, and a null start all give 1000.
     */
    fun differenceMillis(datetimeStr: String?, endDateTimeStr: String?): Long {
        var timeDifference = 1000L
        if (datetimeStr != null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            // Parse exceptions from either string are not caught here and reach the caller.
            val inputDate = sdf.parse(datetimeStr)
            var endTime = 0L
            val extracted = inputDate?.time ?: 0L
            if (endDateTimeStr != null) {
                val futureDateTime = sdf.parse(endDateTimeStr)
                // An end string that parses to null leaves endTime at 0, so the start's epoch
                // millis are returned.
                if (futureDateTime != null) {
                    endTime = futureDateTime.time
                }
            } else {
                endTime = System.currentTimeMillis()
            }

            val difference = extracted - endTime
            if (difference >= 1000) timeDifference = difference
        }

        return timeDifference
    }

    /**
     * Shifts now by timezoneOffset minutes, then rounds up to the next multiple of
     * roundedUpMinuteIntervals. For example, at 04:52 with 15, 52 % 15 = 7, so 8 minutes are added
     * to reach 05:00.
     */
    fun roundedCalendar(roundedUpMinuteIntervals: Int, timezoneOffset: Int): Calendar {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, timezoneOffset)
        val currentMin = calendar[Calendar.MINUTE]
        // Returning early here also avoids the modulo by zero below.
        if (roundedUpMinuteIntervals == 0) {
            return calendar
        }
        val additionalIntervalMin =
            currentMin % roundedUpMinuteIntervals // eg. (52 % 15 == 7) then adding 8 more is ideal.
        if (additionalIntervalMin == 0) {
            return calendar // eg. when it is exactly 04:30 or 04:15 already.
        }
        calendar.add(
            Calendar.MINUTE,
            roundedUpMinuteIntervals - additionalIntervalMin
        ) // round up to the next interval boundary
        // Seconds and millis are cleared only when rounding happened. An already-aligned minute
        // keeps its seconds.
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    fun formatWalletTransactionDate(utcTimestamp: Long?, pattern: String?): String {
        val sdf = SimpleDateFormat(pattern!!, Locale.ENGLISH)
        var date: Date? = null
        try {
            // The timestamp is in seconds, multiplied by 1000 for Date, and formatted in the
            // device's default zone.
            if (utcTimestamp != null) date = Date(utcTimestamp * 1000)
        } catch (e: Exception) {
            val message = "getCalveLorTransactionDateFormat: Caught exception : ${e.message}"
            Log.e("E", message)
        }

        // Returns an empty string when the timestamp is null.
        return if (date != null) sdf.format(date) else ""
    }

    fun formatMinutesSeconds(timeInMilliSeconds: Long): String {
        // For example, 125000 ms gives 125 s, then 2 minutes and 5 seconds, formatted as "2:05".
        val seconds = timeInMilliSeconds / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return minutes.toString() + ":" + String.format("%02d", remainingSeconds)
    }

    /**
     * Checks today against a configured window with 1-based months. A year bound of 0 means that
     * side is unbounded.
     */
    fun isOccasionalDate(occasionalData: OccasionalData): Boolean {
        return try {
            var isOccasional = false
            val calendar = Calendar.getInstance()
            val day = calendar[Calendar.DAY_OF_MONTH]
            val month = calendar[Calendar.MONTH]
            val year = calendar[Calendar.YEAR]
            // Day and month are tested separately, so the day must fall within startDay..endDay in
            // any month of the range. For example, days 10–20 with months 3–4 match 10–20 March
            // and 10–20 April only.
            if ((occasionalData.startYear == 0 || year >= occasionalData.startYear) &&
                (occasionalData.endYear == 0 || year <= occasionalData.endYear) &&
                day <= occasionalData.endDay && occasionalData.startDay <= day &&
                month >= occasionalData.startMonth - 1 && month <= occasionalData.endMonth - 1
            ) {
                isOccasional = true
            }
            isOccasional
        } catch (e: Exception) {
            val errorMsg = "isOccasionalDate : Caught Exception ${e.message}"
            CrashHandlerHolder.getInstance().crashlytics?.recordException(e)
            Log.e("E", errorMsg)
            false
        }
    }

    /**
     * True only when the parsed pickup time is now or later. Null, blank or unparseable input
     * gives false.
     */
    fun isValidPickUpTime(pickUpTime: String?): Boolean {
        if (!pickUpTime.isNullOrBlank()) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            try {
                val `when` = sdf.parse(pickUpTime)
                val currentTime = System.currentTimeMillis()
                return currentTime <= `when`.time
            } catch (e: ParseException) {
                Log.e("E", "isValidPickUpTime: Caught parse exception: ${e.message}")
                return false
            }
        }
        return false
    }

    const val ZERO = 0
}
