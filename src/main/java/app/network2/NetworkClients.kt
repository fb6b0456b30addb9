/*
 * Builds the OkHttp clients and Retrofit instances behind the app's API calls, along with the
 * headers that app requests carry. createOkHttpClient assembles an interceptor chain chosen by two
 * flags. The Retrofit factories pair a client with a host, which the BASE_URL system property can
 * replace, and a lenient Gson converter. The cached objects live as lazy values in NetworkState,
 * built by ApiServiceLambda, and the accessors here only cast them. addHeaders is shared by
 * AuthHeaderInterceptor and TokenRefreshInterceptor, so a change there affects both paths.
 */
package app.network2

import android.location.Location
import android.os.Build
import app.booking3.UserSession
import com.prinorel.sytenor.common.RTApplication
import com.google.gson.GsonBuilder
import app.core.AppContainer
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.text.StringUtils
import java.util.concurrent.TimeUnit

object NetworkClients {

    /** The setting that points the API clients at another server (a stand-in on this machine); unset: the code's own hosts. */
    const val BASE_URL = "com.prinorel.sytenor.base_url"

    /**
     * When the property is set, it replaces the host in every factory here; for example, set to a
     * localhost URL, userRetrofit, accountsRetrofit and analyticsRetrofit all use that one URL.
     */
    fun baseUrl(host: String): String = System.getProperty(BASE_URL) ?: host

    /** Plain HTTP is allowed only when the setting names this machine. */
    private fun localCleartext(): List<ConnectionSpec> {
        val host = System.getProperty(BASE_URL)?.toHttpUrlOrNull()?.host
        return if (host == "127.0.0.1" || host == "localhost") listOf(ConnectionSpec.CLEARTEXT) else emptyList()
    }

    @JvmStatic
    fun authClient(): OkHttpClient {
        return NetworkState.authClient.value as OkHttpClient
    }

    @JvmStatic
    fun plainClient(): OkHttpClient {
        return NetworkState.plainClient.value as OkHttpClient
    }

    fun createOkHttpClient(
        withAuth: Boolean, basicAuth: Boolean
    ): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        builder.connectionSpecs(
            listOf(
                ConnectionSpec.MODERN_TLS
            ) + localCleartext()
        )
        // The read and connect timeouts are 60 seconds each; the write timeout keeps OkHttp's
        // default.
        val timeOut = 60.toLong()
        builder.readTimeout(timeOut, TimeUnit.SECONDS)
        builder.connectTimeout(timeOut, TimeUnit.SECONDS)
        // basicAuth takes precedence over withAuth. Interceptors run in the order added, so a
        // request passes the header step, then token refresh, then MaintenanceInterceptor, which
        // is closest to the network. A replay from TokenRefreshInterceptor therefore skips the
        // header step and must add headers itself.
        if (basicAuth) {
            builder.addInterceptor(BasicAuthInterceptor())
        } else {
            builder.addInterceptor(AuthHeaderInterceptor(withAuth))
            if (withAuth) {
                builder.addInterceptor(TokenRefreshInterceptor())
            }
        }
        builder.addInterceptor(MaintenanceInterceptor())
        return builder.build()
    }

    fun addHeaders(
        request: Request, withAuth: Boolean
    ): Request {
        val builder = request.newBuilder()
        // header() replaces any existing value, unlike addHeader in BasicAuthInterceptor.
        builder.header("content-type", "application/json")
        builder.header("Accept", "application/json")
        builder.header("X-Requested-with", "XMLHttpRequest")
        builder.header("app-version", "2.7.11")
        builder.header("os-version", Build.VERSION.SDK_INT.toString())
        builder.header("device-model", Build.BRAND)
        builder.header("platform", "android")
        val sessionId: String? = UserSession.sessionId
        val application = RTApplication.instance
        AppContainer.current()
        // session-id is sent only when the id is non-null and not blank.
        if (sessionId != null && !StringUtils.isBlank(sessionId)) {
            builder.header("session-id", sessionId)
        }
        val location: Location? = RTApplication.lastKnownLocation
        if (location != null) {
            builder.header("latitude", location.latitude.toString())
            builder.header("longitude", location.longitude.toString())
        }
        // The token is read from prefs on each call, so a refreshed token applies to the next
        // request. If none is stored, the appended null gives the text "Bearer null".
        if (withAuth) {
            val sb = StringBuilder()
            sb.append("Bearer ")
            val prefs = UserSession.prefs
            sb.append(prefs.prefs.getString("token", null))
            builder.header("Authorization", sb.toString())
        }
        return builder.build()
    }



    /**
     * Each call builds a new Retrofit; shared instances come from NetworkState's lazy values.
     */
    fun userRetrofit(
        okHttpClient: OkHttpClient
    ): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl("https://user-api.rideservice.example/"))
        builder.client(okHttpClient)
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
        return builder.build()
    }



    fun accountsRetrofit(
        okHttpClient: OkHttpClient
    ): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl("https://accounts.paytm.com/"))
        builder.client(okHttpClient)
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
        return builder.build()
    }

    fun analyticsRetrofit(
        okHttpClient: OkHttpClient
    ): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl("https://analytics.rideservice.example/"))
        builder.client(okHttpClient)
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
        return builder.build()
    }

    /**
     * The first call builds the service, and its client, through the lazy value.
     */
    @JvmStatic
    fun userService(): TaxiServiceApi {
        return NetworkState.userService.value as TaxiServiceApi
    }

    @JvmStatic
    fun userServiceNoAuth(): TaxiServiceApi {
        return NetworkState.userServiceNoAuth.value as TaxiServiceApi
    }
}
