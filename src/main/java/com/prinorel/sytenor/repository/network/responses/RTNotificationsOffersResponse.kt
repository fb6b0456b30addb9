/*
 * Models one offer notification from JSON, keeping expiry and creation times as unparsed strings.
 */
package com.prinorel.sytenor.repository.network.responses

import java.io.Serializable
import com.google.gson.annotations.SerializedName as b_2

/**
 * isCopied has no annotation, so Gson matches only a key named isCopied; it starts false, and
 * Serializable lets Java serialization write instances.
 */
data class RTNotificationsOffersResponse(
    @b_2("city_name")
    var cityName: String? = null,
    @b_2("notification_title")
    var notificationTitle: String? = null,
    @b_2("notification_content")
    var notificationContent: String? = null,
    @b_2("expires_at")
    val expiresAt: String? = null,
    @b_2("category")
    val category: String? = null,
    @b_2("image")
    val image: String? = null,
    @b_2("coupon_code")
    val couponCode: String? = null,
    @b_2("created_at")
    val createdAt: String? = null,
    var isCopied: Boolean = false
): Serializable
