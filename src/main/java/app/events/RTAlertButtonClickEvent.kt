package app.events

import com.google.gson.annotations.SerializedName

/** The analytics event a request carries in its "events" header (e.g. REGISTRATION_COMPLETED). */
data class RTAlertButtonClickEvent(
    @SerializedName("event") val event: String? = null,
)
