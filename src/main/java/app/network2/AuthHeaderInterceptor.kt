/*
 * Rewrites each outgoing request through NetworkClients.addHeaders, adding the bearer token only
 * when withAuth is true.
 */
package app.network2

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AuthHeaderInterceptor(val withAuth: Boolean) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(NetworkClients.addHeaders(chain.request(), this.withAuth))
    }
}
