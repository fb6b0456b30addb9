package com.prinorel.sytenor.common

/** Bundle keys the report screen hands to the support-issue screen. */
object RTConstants {
    const val BUNDLE_KEY_CITY_DETAIL = "bundle_key_city_detail"
    const val BUNDLE_KEY_IS_FOR_BOOKING_ISSUE = "bundle_key_is_for_booking_issue"
    const val BUNDLE_KEY_IS_FOR_APP_ISSUE = "bundle_key_is_for_app_issue"
}
