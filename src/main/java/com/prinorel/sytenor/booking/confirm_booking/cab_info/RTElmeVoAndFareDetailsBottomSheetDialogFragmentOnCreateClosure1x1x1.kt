/*
 * Gson TypeToken that keeps the List<RTFeature> element type, which erasure would otherwise drop.
 */
package com.prinorel.sytenor.booking.confirm_booking.cab_info

import com.prinorel.sytenor.repository.network.responses.RTFeature
import com.google.gson.reflect.TypeToken

class RTElmeVoAndFareDetailsBottomSheetDialogFragmentOnCreateClosure1x1x1 : TypeToken<List<RTFeature>>()
