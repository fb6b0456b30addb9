/*
 * Gson TypeToken that keeps the List<RTPlace> element type, which erasure would otherwise drop.
 */
package com.prinorel.sytenor.booking.common

import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.google.gson.reflect.TypeToken

class RTBookingViewModelHandleAddedFavouritesAddedFavouritePlacesClosure1x1 : TypeToken<List<RTPlace>>()
