/*
 * Holds two nullable strings that Gson reads from offer_notification_at and
 * general_notification_at. Both are private vars with no getters or setters here, so outside this
 * class they show up only through equals, hashCode and toString.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

class LastNotificationAt(
    @field:JsonField("offer_notification_at")
    private var offerNotificationAt: String? = null,

    @field:JsonField("general_notification_at")
    private var generalNotificationAt: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastNotificationAt) return false

        if (offerNotificationAt != other.offerNotificationAt) return false
        if (generalNotificationAt != other.generalNotificationAt) return false

        return true
    }

    /**
     * With offer null and general having hash g, the result is 0*31+g, which is g.
     */
    override fun hashCode(): Int {
        var result = offerNotificationAt?.hashCode() ?: 0
        result = result * 31 + (generalNotificationAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "LastNotificationAt(offerNotificationAt=$offerNotificationAt, generalNotificationAt=$generalNotificationAt)"
}
