package converters

import com.google.gson.Gson
import com.prinorel.sytenor.place_search.helper.typeconverters.RTAddressComponentsFromTypeToken
import com.prinorel.sytenor.place_search.helper.typeconverters.RTAddressComponentsToTypeToken

/**
 * The place database's type converter: a recent place's address components are stored in the
 * address_components column as JSON text.
 */
class RecentPlacesConverter(val kind: Int) {

    companion object {
        @JvmStatic
        fun toAddressComponents(value: String?): List<Any>? {
            if (value.isNullOrEmpty()) return null
            return Gson().fromJson<List<Any>>(value, RTAddressComponentsFromTypeToken().type)
        }

        @JvmStatic
        fun serializeComponents(components: List<*>?): String? {
            if (components == null) return null
            return Gson().toJson(components, RTAddressComponentsToTypeToken().type)
        }
    }
}
