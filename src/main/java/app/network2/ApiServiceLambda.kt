/*
 * Builds, by index, one of the app's network objects: either an OkHttpClient or a TaxiServiceApi
 * proxy bound to a host and a client. Each companion instance has a fixed index and is handed to
 * lazy in NetworkState, so invoke normally runs once per index and the result is cached there.
 * Callers cast the Any result back to its real type. Indices 3, 4 and 7 build clients and the rest
 * build services, which fetch their clients through NetworkState, so building a service may first
 * build its client.
 */
package app.network2

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The index picks the branch; 9, and any number outside 0 to 8, falls to the accounts host with
 * the plain client.
 */
class ApiServiceLambda(val index: Int) : () -> Any {
    override fun invoke(): Any {
        var t: Any =
            when (index) {
                0 -> {
                    // Indices 0 and 1 use the token-bearing client, while 5 and 6 reach the same
                    // hosts through the plain client; for example, index 6 gives
                    // userRetrofit(plainClient()).
                    val localOkHttpClient: OkHttpClient = NetworkClients.authClient()
                    NetworkClients.analyticsRetrofit(localOkHttpClient).create(
                        TaxiServiceApi::class.java
                    )
                }

                1 -> {
                    val localOkHttpClient: OkHttpClient = NetworkClients.authClient()
                    NetworkClients.userRetrofit(localOkHttpClient).create(
                        TaxiServiceApi::class.java
                    )
                }

                // Reading basicAuthClient.value here builds index 4 first if it has not been built
                // yet.
                2 -> NetworkClients.accountsRetrofit(
                    NetworkState.basicAuthClient
                        .value as OkHttpClient
                )
                    .create(TaxiServiceApi::class.java)

                3 -> {
                    // For example, index 3 yields a client with AuthHeaderInterceptor(true),
                    // TokenRefreshInterceptor and MaintenanceInterceptor. Index 4 sends the Basic
                    // header instead, and index 7 adds the common headers without a token.
                    NetworkClients.createOkHttpClient(true, false)
                }

                4 -> {
                    NetworkClients.createOkHttpClient(false, true)
                }

                5 -> {
                    val okHttpClient = NetworkClients.plainClient()
                    NetworkClients.analyticsRetrofit(okHttpClient).create(
                        TaxiServiceApi::class.java
                    )
                }

                6 -> {
                    val okHttpClient = NetworkClients.plainClient()
                    NetworkClients.userRetrofit(okHttpClient).create(
                        TaxiServiceApi::class.java
                    )
                }

                7 -> {
                    NetworkClients.createOkHttpClient(false, false)
                }

                8 -> {
                    val okHttpClient = NetworkClients.plainClient()
                    val builder = Retrofit.Builder()
                    // The Retrofit is built inline rather than through a NetworkClients factory,
                    // with the same lenient Gson setup, and the BASE_URL property still overrides
                    // this host.
                    builder.baseUrl(NetworkClients.baseUrl("https://paytm.rideservice.example/"))
                    builder.client(okHttpClient)

                    val gsonBuilder = GsonBuilder()
                    gsonBuilder.setLenient()
                    builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                    val retrofit = builder.build()

                    val res = retrofit.create(TaxiServiceApi::class.java)
                    res
                }

                else -> {
                    val okHttpClient = NetworkClients.plainClient()
                    val retrofit = NetworkClients.accountsRetrofit(okHttpClient)
                    retrofit.create(TaxiServiceApi::class.java)
                }
            }
        return t
    }

    companion object {
        val analyticsService: ApiServiceLambda = ApiServiceLambda(0)
        val userService: ApiServiceLambda = ApiServiceLambda(1)

        val accountsService: ApiServiceLambda = ApiServiceLambda(2)

        val authClient: ApiServiceLambda = ApiServiceLambda(3)
        val basicAuthClient: ApiServiceLambda = ApiServiceLambda(4)

        val analyticsServiceNoAuth: ApiServiceLambda = ApiServiceLambda(5)

        val userServiceNoAuth: ApiServiceLambda = ApiServiceLambda(6)

        val plainClient: ApiServiceLambda = ApiServiceLambda(7)

        val paytmService: ApiServiceLambda = ApiServiceLambda(8)

        val accountsServiceNoAuth: ApiServiceLambda = ApiServiceLambda(9)
    }
}
