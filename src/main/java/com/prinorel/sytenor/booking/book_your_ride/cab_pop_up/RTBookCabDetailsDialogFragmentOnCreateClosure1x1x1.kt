/*
 * Gson TypeToken that keeps the List<RTCabsDetail> element type, which erasure would otherwise
 * drop.
 */
package com.prinorel.sytenor.booking.book_your_ride.cab_pop_up

import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.google.gson.reflect.TypeToken

class RTBookCabDetailsDialogFragmentOnCreateClosure1x1x1 : TypeToken<List<RTCabsDetail>>()
