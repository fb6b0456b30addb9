/*
 * Enqueues payment and wallet queries on the shared executor, each wrapped in an ErrorCallback
 * whose code picks the reported key.
 */
package api

import app.pelreto.BookingRequestState
import com.prinorel.sytenor.repository.network.requests.RTPaymentDetailsRequest
import com.google.gson.Gson
import listener.ClickListener
import app.network2.NetworkClients
import app.network2.NetworkState as RequestExecutor

object PaymentRequests {

    val api by lazy {
        RequestExecutor
    }

    fun fetchPaymentDetails(request: RTPaymentDetailsRequest, callback: ClickListener) {
        // The screen event is sent as serialized JSON next to the request, with every other
        // BookingRequestState field left at its default.
        val userBookingData = Gson().toJson(
            BookingRequestState(
                paymentMethodScreenEvent = "PAYMENT_METHOD_SCREEN"
            )
        )

        api.enqueueCall(
            NetworkClients.userService().submitPaymentDetails(request, userBookingData),
            ErrorCallback(callback, 13)
        )
    }

    fun fetchByTransactionType(
        transactionType: String, callback: ClickListener
    ) {
        // Codes 14 and 15 use the Int marker, so their failures carry a null message.
        api.enqueueCall(
            NetworkClients.userService().getWalletStatement(transactionType),
            ErrorCallback(callback, 14, 0)
        )
    }

    fun fetchByUrl(url: String, callback: ClickListener) {
        api.enqueueCall(
            NetworkClients.userService().getCalveLorHistoryByUrl(url),
            ErrorCallback(callback, 15, 0)
        )
    }

}
