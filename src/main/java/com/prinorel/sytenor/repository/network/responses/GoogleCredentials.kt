/*
 * Models a set of Google-related key strings that Gson fills from a JSON object, with one nullable
 * String for each of thirteen snake_case keys. Callers read the Android-side values through
 * getters, but the two iOS keys, androidPlacesApiKey and userAppDirectionRouteAndroid have no
 * getter in this class and are read only by equals, hashCode and toString. Those three methods
 * each walk all thirteen fields in constructor order, so a field added to the constructor must be
 * added to all three to keep equal objects hashing alike.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

class GoogleCredentials(

    @field:JsonField("ios_service_api_key")
    private val iosServiceApiKey: String? = null,

    @field:JsonField("ios_places_api_key")
    private val iosPlaceApiKey: String? = null,

    @field:JsonField("android_service_api_key")
    private val androidServiceApiKey: String? = null,

    @field:JsonField("android_places_api_key")
    private val androidPlacesApiKey: String? = null,

    @field:JsonField("user_app_places_search_screen_android")
    private val userAppPlacesSearchScreenAndroid: String? = null,

    @field:JsonField("user_app_places_drag_screen_android")
    private val userAppPlacesDragScreenAndroid: String? = null,

    @field:JsonField("user_app_direction_route_android")
    private val userAppDirectionRouteAndroid: String? = null,

    @field:JsonField("user_app_geocoding_place_select_in_place_screen_android")
    private val userAppGeocodingPlaceSelectInPlaceScreenAndroid: String? = null,

    @field:JsonField("user_app_geocoding_add_favourite_in_place_search_android")
    private val userAppGeocodingAddFavouriteInPlaceSearchAndroid: String? = null,

    @field:JsonField("user_app_geocoding_place_select_in_drag_screen_android")
    private val userAppGeocodingPlaceSelectInDragScreenAndroid: String? = null,

    @field:JsonField("user_app_geocoding_map_dragging_in_drag_screen_android")
    private val userAppGeocodingMapDraggingInDragScreenAndroid: String? = null,

    @field:JsonField("user_app_geocoding_map_dragging_in_home_screen_android")
    private val userAppGeocodingMapDraggingInHomeScreenAndroid: String? = null,

    @field:JsonField("user_app_geocoding_sharing_from_other_apps_android")
    private val userAppGeocodingSharingFromOtherAppsAndroid: String? = null
) {
    // Returns null both when the JSON had no android_service_api_key entry and when it held an
    // explicit null, so callers cannot tell the two apart.
    fun getAndroidServiceApiKey(): String? = androidServiceApiKey

    // Like every getter here, this is a plain read of the Gson-filled field, with no fallback to
    // another key and no change to the value.
    fun getUserAppGeocodingAddFavouriteInPlaceSearchAndroid(): String? = userAppGeocodingAddFavouriteInPlaceSearchAndroid

    fun getUserAppGeocodingMapDraggingInDragScreenAndroid(): String? = userAppGeocodingMapDraggingInDragScreenAndroid

    fun getUserAppGeocodingMapDraggingInHomeScreenAndroid(): String? = userAppGeocodingMapDraggingInHomeScreenAndroid

    fun getUserAppGeocodingPlaceSelectInDragScreenAndroid(): String? = userAppGeocodingPlaceSelectInDragScreenAndroid

    // Compares all thirteen fields with ==, which for String? is null-aware content equality, and
    // stops at the first difference. Two instances built with no keys at all are therefore equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoogleCredentials) return false

        if (iosServiceApiKey != other.iosServiceApiKey) return false
        if (iosPlaceApiKey != other.iosPlaceApiKey) return false
        if (androidServiceApiKey != other.androidServiceApiKey) return false
        if (androidPlacesApiKey != other.androidPlacesApiKey) return false
        if (userAppPlacesSearchScreenAndroid != other.userAppPlacesSearchScreenAndroid) return false
        if (userAppPlacesDragScreenAndroid != other.userAppPlacesDragScreenAndroid) return false
        if (userAppDirectionRouteAndroid != other.userAppDirectionRouteAndroid) return false
        if (userAppGeocodingPlaceSelectInPlaceScreenAndroid != other.userAppGeocodingPlaceSelectInPlaceScreenAndroid) return false
        if (userAppGeocodingAddFavouriteInPlaceSearchAndroid != other.userAppGeocodingAddFavouriteInPlaceSearchAndroid) return false
        if (userAppGeocodingPlaceSelectInDragScreenAndroid != other.userAppGeocodingPlaceSelectInDragScreenAndroid) return false
        if (userAppGeocodingMapDraggingInDragScreenAndroid != other.userAppGeocodingMapDraggingInDragScreenAndroid) return false
        if (userAppGeocodingMapDraggingInHomeScreenAndroid != other.userAppGeocodingMapDraggingInHomeScreenAndroid) return false
        if (userAppGeocodingSharingFromOtherAppsAndroid != other.userAppGeocodingSharingFromOtherAppsAndroid) return false

        return true
    }

    fun getUserAppGeocodingPlaceSelectInPlaceScreenAndroid(): String? = userAppGeocodingPlaceSelectInPlaceScreenAndroid

    fun getUserAppGeocodingSharingFromOtherAppsAndroid(): String? = userAppGeocodingSharingFromOtherAppsAndroid

    // Same pattern as the other getters: null when the key was missing from the JSON.
    fun getUserAppPlacesDragScreenAndroid(): String? = userAppPlacesDragScreenAndroid

    // Walks the fields in the same order as equals, using the 31 multiplier and 0 for null, and
    // lets Int overflow wrap. With only userAppGeocodingSharingFromOtherAppsAndroid set to a
    // string whose hash is h, every earlier step stays 0 and the result is exactly h, while an
    // all-null instance hashes to 0.
    override fun hashCode(): Int {
        var result = (iosServiceApiKey?.hashCode() ?: 0)
        result = result * 31 + (iosPlaceApiKey?.hashCode() ?: 0)
        result = result * 31 + (androidServiceApiKey?.hashCode() ?: 0)
        result = result * 31 + (androidPlacesApiKey?.hashCode() ?: 0)
        result = result * 31 + (userAppPlacesSearchScreenAndroid?.hashCode() ?: 0)
        result = result * 31 + (userAppPlacesDragScreenAndroid?.hashCode() ?: 0)
        result = result * 31 + (userAppDirectionRouteAndroid?.hashCode() ?: 0)
        result = result * 31 + (userAppGeocodingPlaceSelectInPlaceScreenAndroid?.hashCode() ?: 0)
        result = result * 31 + (userAppGeocodingAddFavouriteInPlaceSearchAndroid?.hashCode() ?: 0)
        result = result * 31 + (userAppGeocodingPlaceSelectInDragScreenAndroid?.hashCode() ?: 0)
        result = result * 31 + (userAppGeocodingMapDraggingInDragScreenAndroid?.hashCode() ?: 0)
        result = result * 31 + (userAppGeocodingMapDraggingInHomeScreenAndroid?.hashCode() ?: 0)
        result = result * 31 + (userAppGeocodingSharingFromOtherAppsAndroid?.hashCode() ?: 0)
        return result
    }

    fun getUserAppPlacesSearchScreenAndroid(): String? = userAppPlacesSearchScreenAndroid

    // Builds the text with one StringBuilder in constructor order. A null field comes out as the
    // word null, because append(String?) on the JVM writes that for null, and the closing
    // parenthesis is appended as a Char.
    override fun toString(): String {
        val stb = StringBuilder()
        stb.append("GoogleCredentials(iosServiceApiKey=")
        stb.append(iosServiceApiKey)
        stb.append(", iosPlaceApiKey=")
        stb.append(iosPlaceApiKey)
        stb.append(", androidServiceApiKey=")
        stb.append(androidServiceApiKey)
        stb.append(", androidPlacesApiKey=")
        stb.append(androidPlacesApiKey)
        stb.append(", userAppPlacesSearchScreenAndroid=")
        stb.append(userAppPlacesSearchScreenAndroid)
        stb.append(", userAppPlacesDragScreenAndroid=")
        stb.append(userAppPlacesDragScreenAndroid)
        stb.append(", userAppDirectionRouteAndroid=")
        stb.append(userAppDirectionRouteAndroid)
        stb.append(", userAppGeocodingPlaceSelectInPlaceScreenAndroid=")
        stb.append(userAppGeocodingPlaceSelectInPlaceScreenAndroid)
        stb.append(", userAppGeocodingAddFavouriteInPlaceSearchAndroid=")
        stb.append(userAppGeocodingAddFavouriteInPlaceSearchAndroid)
        stb.append(", userAppGeocodingPlaceSelectInDragScreenAndroid=")
        stb.append(userAppGeocodingPlaceSelectInDragScreenAndroid)
        stb.append(", userAppGeocodingMapDraggingInDragScreenAndroid=")
        stb.append(userAppGeocodingMapDraggingInDragScreenAndroid)
        stb.append(", userAppGeocodingMapDraggingInHomeScreenAndroid=")
        stb.append(userAppGeocodingMapDraggingInHomeScreenAndroid)
        stb.append(", userAppGeocodingSharingFromOtherAppsAndroid=")
        stb.append(userAppGeocodingSharingFromOtherAppsAndroid)
        stb.append(')')
        return stb.toString()
    }
}
