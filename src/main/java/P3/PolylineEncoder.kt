package P3

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

/** Google's encoded polyline format, as maps-utils' PolyUtil reads and writes it: one signed value at a time, and a whole path. */
object PolylineEncoder {

    /** Appends [value] (a coordinate delta in 1e-5 degrees) to [result] in the encoded polyline format. */
    @JvmStatic
    fun encodeValue(value: Long, result: StringBuffer) {
        var rest = if (value < 0) (value shl 1).inv() else value shl 1
        while (rest >= 0x20) {
            result.append(((0x20L or (rest and 0x1f)) + 63).toInt().toChar())
            rest = rest shr 5
        }
        result.append((rest + 63).toInt().toChar())
    }

    @JvmStatic
    fun decode(encodedPath: String): List<LatLng> = PolyUtil.decode(encodedPath)
}
