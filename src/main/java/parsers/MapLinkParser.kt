package parsers

import android.net.Uri
import geodata.GeoPoint
import java.util.regex.Pattern

/**
 * Reads the position out of a link the splash screen is opened with: a geo: URI
 * (geo:lat,lng or geo:0,0?q=lat,lng(label)) or a map site link carrying "@lat,lng",
 * "q=lat,lng" or "ll=lat,lng". Gives null when the link holds no usable position.
 */
class MapLinkParser {

    private val coordinates = Pattern.compile("(-?\\d{1,3}(?:\\.\\d+)?),\\s*(-?\\d{1,3}(?:\\.\\d+)?)")

    fun parse(link: String): GeoPoint? {
        val uri = Uri.parse(link)
        val candidates = ArrayList<String>()
        var label: String? = null
        if ("geo".equals(uri.scheme, ignoreCase = true)) {
            val query = uri.encodedQuery?.let { Uri.decode(it) }
            val q = query?.split("&")?.firstOrNull { it.startsWith("q=") }?.substring(2)
            if (q != null) {
                candidates.add(q)
                val open = q.indexOf('(')
                if (open >= 0 && q.endsWith(")")) label = q.substring(open + 1, q.length - 1)
            }
            candidates.add(uri.schemeSpecificPart.substringBefore('?'))
        } else {
            val path = uri.path
            if (path != null && path.contains("@")) candidates.add(path.substringAfter("@"))
            uri.getQueryParameter("q")?.let { candidates.add(it) }
            uri.getQueryParameter("ll")?.let { candidates.add(it) }
        }
        for (candidate in candidates) {
            val matcher = coordinates.matcher(candidate)
            if (matcher.find()) {
                val latitude = matcher.group(1)!!.toDouble()
                val longitude = matcher.group(2)!!.toDouble()
                if (latitude == 0.0 && longitude == 0.0) continue
                if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) continue
                return GeoPoint(latitude, longitude, label)
            }
        }
        return null
    }
}
