/*
 * Turns a maps short link into coordinates by fetching the page it leads to and reading latitude
 * and longitude from the place preview link embedded in that page. The caller's bundle is filled
 * in place and handed back, so the same object comes out, with the two coordinate keys added only
 * when the page holds the preview link. Any failure is recorded and logged instead of thrown.
 */
package app.location.share

import android.os.Bundle
import android.util.Log
import com.prinorel.sytenor.splash.RTSplashActivity
import app.core.AppContainer as AppServices
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import app.network2.NetworkClients

/** The host of the maps app's short links; the base-URL setting points it at another server. */
private const val SHORT_LINK_HOST = "https://maps.app.goo.gl/"

class LocationLinkResolver(
    private val url: String,
    private val bundle: Bundle,
    private val activity: RTSplashActivity
) {
    operator fun invoke() : Bundle {
        val extractUrl = URL(NetworkClients.baseUrl(SHORT_LINK_HOST) + url.removePrefix(SHORT_LINK_HOST))
        val urlConnection = extractUrl.openConnection() as HttpURLConnection?
        try {
            urlConnection?.requestMethod = "GET"
            urlConnection?.addRequestProperty("User-Agent", "Mozilla/5.0")
            urlConnection?.connect()
            val inputStream = urlConnection?.inputStream
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuilder()
            var bufferedStrChunk: String?
            while ((bufferedReader.readLine().also { bufferedStrChunk = it }) != null) {
                sb.append(bufferedStrChunk)
            }
            Log.d("LocationShare", "Url: " + (if (urlConnection == null) null else urlConnection.url).toString())

            // The coordinates follow the '@' of the embedded place preview link
            val page = sb.toString()
            val indexOfPlace = page.indexOf("\\\"https://www.google.com/maps/preview/place")
            if (indexOfPlace > -1) {
                val indexOfAt = page.indexOf("@", indexOfPlace) + 1
                val indexOfSecondSlash = page.indexOf("/", indexOfAt)
                // Example: a preview link containing "@12.97,77.59,15z/" gives the slice
                // "12.97,77.59,15z" and the parts ["12.97", "77.59", "15z"], so the first part is
                // read as latitude and the second as longitude.
                val result = page.substring(indexOfAt, indexOfSecondSlash).split(",").toTypedArray()

                bundle.putDouble("bundle_key_selected_latitude", result[0].toDouble())
                bundle.putDouble("bundle_key_selected_longitude", result[1].toDouble())
            }
        } catch (e: Exception) {
            val message = "getExtractedLocationUrl: caught exception: ${e.message}"
            AppServices.get().crashlytics?.recordException(e)
            Log.e(activity.tag, message)
        } finally {
            if (null != urlConnection)
                urlConnection.disconnect()
        }
        return bundle
    }
}
