// The case of BackgroundTask that is a library internal merged in by the shrinker (Facebook SDK's OpenID key
// download, through Firebase Performance's URL connection); it uses library classes that can't be had here.
// Kept word for word; not in the build.
package app.booking.callbacks

import android.util.Log
import com.facebook.internal.security.OidcSecurityUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class BackgroundTask_rest {
    constructor(
        openIdKeyUrl: URL,
        result: Ref.ObjectRef<String?>,
        kid: String,
        lock: ReentrantLock,
        condition: Condition,
    ) : this(kid, openIdKeyUrl, result, lock, condition, 2)

    override fun run() {
        when (state) {
            else -> {
                // Loads the public key for the key id and wakes the thread waiting on the condition.
                val conditionDownloaded = input4 as Condition
                val url = input1 as URL
                val publicKey = input2 as Ref.ObjectRef<String?>
                val lock = input3 as ReentrantLock
                val urlConnection =
                    FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                try {
                    val bufferedReader =
                        BufferedReader(InputStreamReader(urlConnection.inputStream, Charsets.UTF_8))
                    val text = bufferedReader.readText()
                    urlConnection.inputStream.close()
                    val jsonResponse = JSONObject(text)
                    val key = jsonResponse.optString(keyId)
                    publicKey.element = key
                } catch (e: Exception) {
                    Log.d(OidcSecurityUtil::class.java.name, e.message ?: "Error getting public key")
                } finally {
                    urlConnection.disconnect()
                    lock.withLock {
                        conditionDownloaded.signal()
                    }
                }
            }
        }
    }
}
