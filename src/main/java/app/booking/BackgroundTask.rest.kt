// Cases of BackgroundTask that are library internals merged in by the shrinker: mode 1 is the Facebook SDK's
// app-event suggestion model (MTML prediction, S3/Z3/U3/G3/P3 internals), the else branch is Google datatransport's
// scheduler (r4/o4/w4/p4/y4 internals: "Transport backend ... is not registered"). Neither is reachable through the
// libraries' public API. Kept word for word; not in the build.
package app.booking

import java.util.Locale
import org.json.JSONObject

class BackgroundTask_rest : Runnable {
    override fun run() {
        when (mode) {
            1 -> {
                val viewData = owner as JSONObject
                val buttonText = text as String
                val scanInfo = argument as S3.f_2
                val pathID = items as String
                if (!Z3.a_2.b(S3.f_2::class.java)) {
                    try {
                        val query = U3.H_2.k(G3.t_2.a()).lowercase(Locale.getDefault())
                        val eventParameter =
                            S3.a_2.c(query, viewData)
                        val textView = S3.a_2.e(
                            buttonText,
                            scanInfo.d,
                            query,
                        )
                        if (eventParameter != null) {
                            val queueYourRouteID = P3.e_2
                                .f(
                                    P3.c_2.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(eventParameter),
                                    arrayOf(textView),
                                )
                            if (queueYourRouteID != null) {
                                val str = queueYourRouteID[0]
                                S3.b_2.a(pathID, str)
                                if (str != "other") {
                                    S3.a_2.j(
                                        str,
                                        buttonText,
                                        eventParameter,
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Prediction failures are ignored.
                    } catch (th: Throwable) {
                        Z3.a_2.a(th, S3.f_2::class.java)
                    }
                }
            }

            else -> {
                val backendName = owner as r4.j_2
                val context = argument as o4.h_2
                val event = items as r4.i
                val args = text as w4.a_2
                val logger = w4.a_2.f
                try {
                    val transportRuntime =
                        args.c.a(backendName.a)
                    if (transportRuntime == null) {
                        val painter =
                            "Transport backend '" + backendName.a + "' is not registered"
                        logger.warning(painter)
                        context.d(IllegalArgumentException(painter))
                    } else {
                        val event2 =
                            (transportRuntime as p4.b_2).a(event)
                        (args.e as y4.k_2).t(
                            O0.i(
                                args,
                                backendName,
                                event2,
                                5,
                            ),
                        )
                        context.d(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    context.d(e)
                }
            }
        }
    }
}
