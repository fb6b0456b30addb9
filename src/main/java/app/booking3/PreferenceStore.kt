package app.booking3

import android.content.Context
import android.content.SharedPreferences
import app.booking.callbacks.BookingState
import com.google.gson.Gson
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.common.RTPreferencesIsShowAssignNotificationContentClosure
import com.prinorel.sytenor.common.RTPreferencesRwCashbackDetailsClosure
import com.prinorel.sytenor.repository.network.requests.RTSaveFlowIdDetailsRequest
import com.prinorel.sytenor.repository.network.responses.RTSyncResponse

/**
 * The app's shared preferences, with the values stored as JSON read back typed.
 */
class PreferenceStore(context: Context) {

    constructor() : this(RTApplication.instance)

    val prefs: SharedPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    val editor: SharedPreferences.Editor = prefs.edit()

    fun getSyncData(): RTSyncResponse? =
        Gson().fromJson(prefs.getString("key_sync_data", null), RTSyncResponse::class.java)

    fun getSaveFlowIdDetails(): RTSaveFlowIdDetailsRequest? =
        Gson().fromJson(prefs.getString("save_flow_id_details", null), RTSaveFlowIdDetailsRequest::class.java)

    var rwCashbackDetails: Pair<Int, String>?
        get() = Gson().fromJson(prefs.getString("rw_cashback_details", null), RTPreferencesRwCashbackDetailsClosure().type)
        set(value) = editor.putString("rw_cashback_details", Gson().toJson(value)).apply()

    var assignNotificationContent: Pair<Boolean, String?>?
        get() = Gson().fromJson(prefs.getString("is_show_assign_notification_content", null), RTPreferencesIsShowAssignNotificationContentClosure().type)
        set(value) = editor.putString("is_show_assign_notification_content", Gson().toJson(value)).apply()

    /** Keeps the booking being made, as JSON. */
    fun saveBookingDetails(bookingState: BookingState) {
        editor.putString("booking_details", Gson().toJson(bookingState)).apply()
    }

    val needToShowGuidedTour: Boolean
        get() = prefs.getBoolean("need_to_show_guided_tour", false)

    val userPaymentMode: String?
        get() = prefs.getString("user_payment_mode", null)
}
