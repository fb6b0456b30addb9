package unnamed

import json.JsonField

data class RTCallRequestResponse(
    @JsonField("status")
    val status: String?,
)
