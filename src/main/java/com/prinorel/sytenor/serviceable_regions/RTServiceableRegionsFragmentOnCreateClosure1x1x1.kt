/*
 * Captures the List<List<List<Double>>> type so Gson can deserialize three-level nested number
 * lists.
 */
package com.prinorel.sytenor.serviceable_regions

import com.google.gson.reflect.TypeToken

class RTServiceableRegionsFragmentOnCreateClosure1x1x1 :
    TypeToken<List<List<List<Double>>>>()
