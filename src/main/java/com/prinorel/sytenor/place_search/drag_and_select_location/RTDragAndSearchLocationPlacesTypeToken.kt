/*
 * Captures the List<RTPlace> type at runtime so Gson can deserialize place lists.
 */
package com.prinorel.sytenor.place_search.drag_and_select_location

import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.google.gson.reflect.TypeToken

class RTDragAndSearchLocationPlacesTypeToken : TypeToken<List<RTPlace>>()
