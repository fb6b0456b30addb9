/*
 * A singleton of helpers for file writing, cache cleanup, amount and currency formatting, id
 * generation, contact lookup, geocode URL building, window measurement, status styling, input
 * checks and small view effects. The methods do not call each other in a required order. Only a
 * few of them share anything: the window-size helpers feed getViewWidthWithoutMargins, and
 * pulseAnimator keeps the single running colour pulse so that the next call can stop it. Several
 * helpers catch their own exceptions, log them under the tag "o", in some cases report them to
 * Crashlytics, and then return a fallback such as null, an empty list or the input rendered as
 * text.
 */
package app.analytics

import android.animation.ArgbEvaluator
import app.network2.NetworkClients
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.common.RTApplication
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout

import app.booking3.BookingConfig
import app.booking3.NotificationType
import app.booking3.AddressType
import app.booking3.UserSession
import app.model.ContactDetail

import androidx.core.content.ContextCompat

import app.booking.callbacks.JsonValidator

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppUtils {
    /** Screen name of click events sent from a view that belongs to no one screen (the trip locations bar). */
    const val KEY_DEFAULT = "default"

    /**
     * Holds the one animator started by startPulseAnimation. Because the object is a singleton,
     * only one pulse can run at a time in the whole app. It keeps a reference to the animated view
     * until the next call replaces it.
     */
    var pulseAnimator: ValueAnimator? = null

    /**
     * Reads the application's preferences once, when the object first initializes, and discards
     * the value.
     */
    init {
        RTApplication.instance.preferences
    }

    /**
     * Copies the whole stream into the file. The caller hands over the stream, and it is closed
     * here whether the copy succeeds or fails.
     */
    fun writeStreamToFile(file: File, inputStream: InputStream) {
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(file)
            val bytes = ByteArray(1024) // 1024 bytes buffer size
            var length: Int
            // Reads in 1024-byte chunks until read returns 0 or -1, writing only the bytes
            // actually filled in each chunk.
            while ((inputStream.read(bytes).also { length = it }) > 0) {
                fileOutputStream.write(bytes, 0, length)
            }
        } catch (e: Exception) {
            // On any failure the partly written file is deleted, so no truncated copy is left
            // behind.
            file.delete()
            val logMessage = "writeFile: ${BookingConfig.deviceInfo} Exception: ${e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e("o", logMessage)
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close()
                } catch (e: IOException) {
                    val logMessage = "writeFile outputStream: ${"Caught IOException : " + e.message}"
                    RTApplication.instance.crashlytics?.recordException(e)
                    Log.e("o", logMessage)
                }
            }
            // Closing the input stream has its own try, so a failure to close the output cannot
            // skip it.
            try {
                inputStream.close()
            } catch (e: IOException) {
                val logMessage = "writeFile inputStream: ${"Caught IOException : " + e.message}"
                RTApplication.instance.crashlytics?.recordException(e)
                Log.e("o", logMessage)
            }
        }
    }

    /**
     * The path is resolved under the external cache directory, and the whole tree there is
     * removed. An absent folder is a no-op, and errors are only logged.
     */
    fun deleteFolder(context: Context, filePath: String) {
        try {
            val baseDir = File(context.externalCacheDir, filePath)
            if (baseDir.exists()) {
                baseDir.deleteRecursively()
            }
        } catch (e: Exception) {
            val logMessage = "deleteFolder: ${"Caught exception: " + e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e("o", logMessage)
        }
    }

    /**
     * Treats the integer as hundredths. For example, 123456 becomes 1234.56 and is formatted as
     * "1,234.56", and 5 becomes "0.05".
     */
    fun formatRwAmount(amount: Int?): String {
        return try {
            val value: Double? = amount?.div(100.0)
            DecimalFormat("###,##0.00").format(value) ?: amount.toString()
        } catch (e: Exception) {
            val logMessage = "formatRWAmount: ${"Caught Exception: " + e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e("o", logMessage)
            // If formatting throws, the raw integer is returned as text instead.
            amount.toString()
        }
    }

    /**
     * Builds the current time in milliseconds, then the user id when a session has one, then 5
     * random alphanumeric characters. For example, time 1700 with user 42 and random "aB3xZ" gives
     * "170042aB3xZ".
     */
    fun generateFlowId(): String? {
        return try {
            val timestamp: String = System.currentTimeMillis().toString()
            var randomString = ""
            repeat(5) {
                val charPool = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
                randomString += charPool.random()
            }
            // The id is narrowed with toInt, so ids beyond the Int range wrap around. If
            // converting the id throws, the catch returns null.
            val userId: Long? = UserSession.userIdOrNull?.toLong()
            "$timestamp${if (userId != null) userId.toInt().toString() else ""}$randomString"

        } catch (e: Exception) {
            val logMessage = "generateFlowId: ${"Caught Exception: " + e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e("o", logMessage)
            null
        }
    }

    /**
     * Uses the same parts as generateFlowId but in a different order: time, then the 5 random
     * characters, then the user id. With the numbers above this gives "1700aB3xZ42". The capacity
     * of 18 is only an initial size; the builder grows if needed.
     */
    fun getSessionId(): String? {
        return try {
            val timestamp: String = System.currentTimeMillis().toString()
            val stringBuilder = StringBuilder(18)
            stringBuilder.append(timestamp)
            repeat(5) {
                val charPool = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
                stringBuilder.append(charPool.random())
            }
            val userId: Long? = UserSession.userIdOrNull?.toLong()
            if (userId != null) {
                stringBuilder.append(userId.toInt().toString())
            }
            stringBuilder.toString()
        } catch (e: Exception) {
            val logMessage = "getSessionId: ${"Caught Exception: " + e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e("o", logMessage)
            null
        }
    }

    /**
     * Formats with the currency format for locale en-IN and caps the decimals at fractionDigit. If
     * formatting throws, the result is amount.toString(), which is "null" for a null amount.
     */
    fun getAmountText(amount: Double?, fractionDigit: Int): String {
        val amountText: String
        try {
            val india = Locale("en", "in")
            val formatter = NumberFormat.getCurrencyInstance(india)
            formatter.maximumFractionDigits  = fractionDigit
            amountText = formatter.format(amount)
        } catch (e: Exception) {
            val logMessage = "getAmountText: ${"Caught exception: " + e.message}"
            Log.e("o", logMessage)
            return amount.toString()
        }

        return amountText;
    }

    /**
     * Returns "CL-" followed by the local time in the form yyyyMMdd-HHmmss, so two calls within
     * the same second return the same id.
     */
    fun generateClientId(): String {
        val versionName = BookingConfig.deviceInfo
        val timestamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH).format(Date())
        return "CL-".plus(timestamp)
    }

    /**
     * Reads the mobile-type phone rows from the contacts provider, sorted by display name. Any
     * failure, such as a missing permission, is only logged, and whatever was collected so far is
     * returned.
     */
    fun getContactList(): ArrayList<ContactDetail> {
        val contactDetails = ArrayList<ContactDetail>()

        try {
            var nameString: String? = null
            var numberString: String? = null
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            )
            val cursor: Cursor? = RTApplication.instance.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                "${ContactsContract.CommonDataKinds.Phone.TYPE} = ${ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE}",
                null,
                "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} ASC"
            )
            try {
            if ((cursor?.count ?: 0) > 0) {
                while (cursor?.moveToNext() == true) {
                    nameString =
                        cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    numberString =
                        cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    // Skips a number that PhoneNumberUtils.compare treats as equal to one already
                    // kept, so the entry with the alphabetically first name wins. Each row is
                    // checked against every kept entry.
                    if (contactDetails.any {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PhoneNumberUtils.compare(
                                it.number,
                                numberString
                            ) else PhoneNumberUtils.compare(it.number, numberString)
                        })
                        continue
                    contactDetails.add(ContactDetail(nameString, numberString))
                }
            }
            } finally {
                // Closing in finally releases the cursor even when reading a column throws.
                cursor?.close()
            }
        } catch (e: Exception) {
            Log.e("o", "getContactList: Caught Exception: " + e.message)
        }
        return contactDetails
    }


    /**
     * Reads the number and display name from the first row of the picked contact URI. A null URI
     * or a null cursor leaves both values as empty strings.
     */
    fun getContactNumberFromUri(context: Context, contactUri: Uri?): Pair<String, String> {
        var number = ""
        var contactName = ""
        var cursor: Cursor? = null
        try {
            contactUri?.let {
                context.contentResolver?.let { cr ->
                    cursor = cr.query(
                        it,
                        null,
                        null,
                        null,
                        null
                    )
                }
            }
            cursor?.apply {
                // The result of moveToFirst is not checked. An empty cursor makes getString throw,
                // the catch logs it, and any value not yet assigned stays empty.
                moveToFirst()
                number =
                    getString(getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                contactName =
                    getString(getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            }
        } catch (e: Exception) {
            val logMessage = "getContactNumberFromUri: Caught exception: " + e.message
            Log.e("o", logMessage)
        } finally {
            cursor?.close()
        }

        // Strips whitespace, hyphens and parentheses, but keeps a leading plus sign. For example,
        // "+1 (555) 123-4567" becomes "+15551234567".
        number = number.replace("\\s".toRegex(), "")
        number = number.replace("-".toRegex(), "")
        number = number.replace("\\(".toRegex(), "")
        number = number.replace("\\)".toRegex(), "")
        return Pair(number, contactName)
    }


    /**
     * The path is appended directly after the value from NetworkClients.baseUrl, so that base has
     * to end with a slash. The coordinates go in as latlng=latitude,longitude.
     */
    fun buildGeocodeUrl(androidServiceApiKey: String, latitude: Double, longitude: Double): String {
        return "${NetworkClients.baseUrl("https://maps.googleapis.com/")}maps/api/geocode/json?latlng=$latitude,$longitude&key=$androidServiceApiKey"
    }

    /**
     * Returns null for a null or blank place id, so callers must handle the absence of a URL.
     */
    fun buildGeocodeUrlForPlaceId(androidServiceApiKey: String, placeId: String?): String? {
        return if (placeId.isNullOrBlank()) {
            null
        } else {
            "${NetworkClients.baseUrl("https://maps.googleapis.com/")}maps/api/geocode/json?place_id=$placeId&key=$androidServiceApiKey"
        }
    }

    /**
     * Matches the text case-insensitively. Null or any value other than "dropoff" or "stop"
     * becomes PICKUP.
     */
    fun parseStopType(value: String?): AddressType {
        return when {
            value.equals("dropoff", ignoreCase = true) -> AddressType.DROPOFF
            value.equals("stop", ignoreCase = true) -> AddressType.STOP
            else -> AddressType.PICKUP
        }
    }

    /**
     * On Android R and newer, uses the bounds of the current window metrics. On older versions,
     * uses the default display's metrics. If windowManager is null there, the result is 0.
     */
    fun getWindowHeight(activity: FragmentActivity): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics =
                activity.getSystemService(WindowManager::class.java).currentWindowMetrics
            return windowMetrics.bounds.height()
        }

        val displayMetrics = DisplayMetrics()
        activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    fun getWindowWidth(activity: FragmentActivity): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics =
                activity.getSystemService(WindowManager::class.java).currentWindowMetrics
            return windowMetrics.bounds.width()
        }

        val displayMetrics = DisplayMetrics()
        activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Maps a status text, matched case-insensitively, to an icon, a resolved colour int and a
     * localized label. Null or any unknown status gets the open icon and colour with an empty
     * label.
     */
    fun getStatusStyle(context: Context, status: String?): Triple<Drawable?, Int, String> {
        val statusText: String
        val iconRes: Int
        val colorRes: Int

        when {
            status.equals("Open", ignoreCase = true) -> {
                statusText = context.getString(R.string.open)
                iconRes = R.drawable.ic_status_open
                colorRes = R.color.statusOpen
            }

            status.equals("In Progress", ignoreCase = true) -> {
                statusText = context.getString(R.string.in_progress)
                iconRes = R.drawable.ic_status_in_progress
                colorRes = R.color.statusInProgress
            }

            status.equals("Refund in Progress", ignoreCase = true) -> {
                statusText = context.getString(R.string.refund_in_progress)
                iconRes = R.drawable.ic_status_refund_in_progress
                colorRes = R.color.refundInProgress
            }

            status.equals("Closed", ignoreCase = true) -> {
                statusText = context.getString(R.string.closed)
                iconRes = R.drawable.ic_status_closed
                colorRes = R.color.statusClosed
            }

            else -> {
                statusText = ""
                iconRes = R.drawable.ic_status_open
                colorRes = R.color.statusOpen
            }
        }
        val icon: Drawable? = JsonValidator.getDrawable2(context, iconRes)
        val color = ContextCompat.getColor(context, colorRes)
        return Triple(icon, color, statusText)
    }

    /**
     * Left-pads values below 10 with one zero, for example 5 becomes "05" and 12 stays "12".
     */
    fun twoDigits(n: Long): String {
        return if (n > 9) {
            n.toString()
        } else {
            "0$n"
        }
    }

    fun getPayableAmount(totalFare: String, couponAmount: Double?): Double {
        val total = totalFare.replace(",", "").toDouble()
        val amount = total.minus(couponAmount ?: 0.0)
        if (amount > 0.0) {
            return amount;
        } else {
            return 0.0;
        }
    }

    /**
     * True only when some NotificationType's value equals the text, ignoring case. Null is always
     * false.
     */
    fun isKnownEnumValue(value: String?): Boolean {
        if (value == null) return false
        return NotificationType.values().any { it.value.equals(value, ignoreCase = true) }
    }

    /**
     * Compares the last known device location with the given coordinates after both are rounded.
     * It is true only when distanceTo reports no distance at all, meaning the rounded points
     * coincide. A missing last location or blank coordinates give false.
     */
    fun isSameLocation(latitude: String?, longitude: String?): Boolean {
        val location = RTApplication.instance.locationManager.lastLocation
        if (location != null) {
            val userLocation = Location("locationA")
            //round the coordinates before comparing them
            userLocation.latitude = location.latitude.roundToFourDecimals()
            userLocation.longitude = location.longitude.roundToFourDecimals()
            if (latitude.isNullOrBlank() || longitude.isNullOrBlank()) return false
            val thisLocation = Location("locationB")
            // Text that parseAmount cannot read falls back to 0.0.
            thisLocation.latitude = parseAmount(latitude)?.roundToFourDecimals() ?: 0.0
            thisLocation.longitude =
                parseAmount(longitude)?.roundToFourDecimals() ?: 0.0
            //compare both of them, and higher value of distance in meters are not accepting
            if (userLocation.distanceTo(thisLocation) <= 0.0F) {
                return true
            }
        }
        return false
    }

    fun isValidEmail(email: String?): Boolean {
        if (email.isNullOrBlank()) return false
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isPdfUrl(documentUrl: String): Boolean {
        // Drops the fragment and then the query, and compares the text after the last dot with
        // "pdf". For example, "a/b/doc.PDF?x=1#p" gives true.
        return documentUrl.substringBefore('#').substringBefore('?').split('.').last().equals("pdf", ignoreCase = true)
    }

    fun isValidPhoneNumber(number: String?): Boolean {
        // Checks only that the length is exactly 10; the characters themselves are not examined.
        return (number?.length == 10)
    }

    // The contact picker's names (ContactsClickListener as PhoneUtils, ContactsDeferredAction as UiUtils)
    fun isValidPhone(number: String?) = isValidPhoneNumber(number)

    fun hide(view: View) = view.hideView()

    fun show(view: View) = view.showView()

    /**
     * String entries are used as they are, Int entries are looked up as string resource ids, and
     * any other type is ignored. Parts are joined with spaces and the result is trimmed, so an
     * empty list gives "".
     */
    fun buildApiErrorMessage(context: Context, apiErrorList: List<Any>): String {
        var errorMessage = ""
        apiErrorList.forEach { error ->
            when (error) {
                is String -> {
                    errorMessage = "$errorMessage$error "
                }

                is Int -> {
                    errorMessage = "$errorMessage${context.getString(error)} "
                }
            }
        }
        return errorMessage.trim()
    }

    /**
     * Each activation builds a new alpha shimmer lasting 1500 ms with no tilt. Deactivation stops
     * it and clears any view animation.
     */
    fun setShimmerActive(shimmerContainer: ShimmerFrameLayout, active: Boolean) {
        if (active) {
            val shimmer = Shimmer.AlphaHighlightBuilder()
                .setDuration(1500L)
                .setTilt(0f)
                .build()
            shimmerContainer.setShimmer(shimmer)
            shimmerContainer.startShimmer()
        } else {
            shimmerContainer.stopShimmer()
            shimmerContainer.clearAnimation()
        }
    }

    fun getViewWidthWithoutMargins(activity: FragmentActivity, view: View): Int {
        val deviceWidth = getWindowWidth(activity)
        // The cast throws if the view's layout params do not carry margins. For example, a width
        // of 1080 with margins of 16 and 16 gives 1048.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        return (deviceWidth.minus(params.leftMargin.plus(params.rightMargin)))
    }

    /**
     * Looks only when the current activity is an RTActivity. It returns the first visible fragment
     * in the support fragment manager's list, which does not include child fragments, and returns
     * null if none is visible.
     */
    fun getVisibleFragment(): Fragment? {
        try {
            val activity: Activity? = RTApplication.instance.currentActivity
            if (activity != null && activity is RTActivity) {
                val fragManager = activity.supportFragmentManager
                val allFragments: List<Fragment> = fragManager.fragments
                for (fragment in allFragments) {
                    if (fragment.isVisible) {
                        return fragment
                    }
                }
            }
        } catch (e: Exception) {
            val logMessage = "getVisibleFragments : ${"Caught Exception : " + e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e("o", logMessage)
        }
        return null
    }

    fun startPulseAnimation(startColor: Int, endColor: Int, view: ImageView) {
        // Stops the previous pulse and detaches its listener before a new one starts, so two
        // animators never tint views at the same time.
        pulseAnimator?.cancel()
        pulseAnimator?.removeAllUpdateListeners()

        // Fades from startColor to endColor over 1 s and repeats without end until the next call
        // cancels it. Each frame tints the image with SRC_IN, so only the image's own pixels take
        // the colour.
        pulseAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animator ->
                val fillColor = animator.animatedValue as Int
                view.setColorFilter(fillColor, PorterDuff.Mode.SRC_IN)
            }
            start()
        }
    }
}
