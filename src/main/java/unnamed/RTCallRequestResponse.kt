/*
 * Gson model of a call-request reply: status plus optional message.
 */
package unnamed

import com.google.gson.annotations.SerializedName as JsonField

data class RTCallRequestResponse(
    @JsonField("status")
    val status: String?,
    @JsonField("message")
    val message: String? = null,
)
