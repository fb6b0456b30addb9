/*
 * Gives Gson a runtime List<Any> type, keeping the generic argument that erasure would drop.
 */
package com.prinorel.sytenor.place_search.helper.typeconverters

import com.google.gson.reflect.TypeToken

class RTAddressComponentsToTypeToken : TypeToken<List<Any>>()
