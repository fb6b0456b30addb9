/*
 * Adds a fixed Basic Authorization header and a JSON content-type to each request.
 * createOkHttpClient installs it in place of AuthHeaderInterceptor when basicAuth is true.
 */
package app.network2

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class BasicAuthInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends rather than replaces, so a same-named header already on the request
        // stays alongside.
        return chain.proceed(
            chain.request().newBuilder()
                .addHeader(
                    "Authorization",
                    "Basic bWVyY2hhbnQtcmVkdGF4aTo4NmRiNjMwOS00ZThhLTRmZjQtYjYyOS03OGZiNDJjMzJmMWE="
                )
                .addHeader("content-type", "application/json")
                .build()
        )
    }
}
