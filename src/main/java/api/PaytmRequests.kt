/*
 * Issues the Paytm wallet calls: adding a number, verifying its OTP, storing the resulting token
 * details and requesting a checksum to add money. Three calls cast a lazily held service to
 * TaxiServiceApi, while updatePaytmDetails uses the user service; each reports through
 * ErrorCallback with codes 16 and 18 to 20. updatePaytmDetails builds its request from an
 * RTVerifyPaytmOTPResponse, so it needs the data of an OTP verification.
 */
package api

import com.prinorel.sytenor.repository.network.requests.RTAddPaytmRequest
import com.prinorel.sytenor.repository.network.requests.RTUpdatePaytmDetailsRequest
import com.prinorel.sytenor.repository.network.requests.RTVerifyAddPaytmOTPRequest
import com.prinorel.sytenor.repository.network.responses.RTVerifyPaytmOTPResponse
import listener.ClickListener
import app.network2.NetworkClients
import app.network2.TaxiServiceApi
import app.network2.NetworkState as RequestExecutor

object PaytmRequests {

    val api by lazy {
        RequestExecutor
    }

    fun addPaytm(phone: String, callback: ClickListener) {
        val data = RTAddPaytmRequest(phone = phone)

        // This call uses the NoAuth accounts service, unlike verifyAddPaytmOtp, which uses
        // accountsService.
        api.enqueueCall(
            (RequestExecutor.accountsServiceNoAuth.value as TaxiServiceApi).requestSigninOtp(data),
            ErrorCallback(callback, 16, 0)
        )
    }

    fun addMoney(
        orderId: String,
        customerId: String,
        transactionAmount: String,
        phone: String,
        callback: ClickListener
    ) {
        // Only the order, customer, amount and phone vary; the phone is sent as ssoToken and every
        // other field is a fixed literal. Code 18 reports "error_paytm_load_money".
        api.enqueueCall(
            (RequestExecutor.paytmService.value as TaxiServiceApi).generatePaytmChecksum(
                merchantId = "YOUR_PAYTM_MERCHANT_ID",
                requestType = "ADD_MONEY",
                orderId = orderId,
                customerId = customerId,
                transactionAmount = transactionAmount,
                channelId = "WAP",
                industryTypeId = "Retail120",
                website = "sampleapp",
                ssoToken = phone,
                callbackUrl = "https://checksum.example/user/verifyChecksum"
            ), ErrorCallback(callback, 18)
        )
    }

    fun verifyAddPaytmOtp(
        phone: String,
        otp: String,
        callback: ClickListener
    ) {
        val data = RTVerifyAddPaytmOTPRequest(phone, otp)

        api.enqueueCall(
            (RequestExecutor.accountsService.value as TaxiServiceApi).verifyPaytmOtp(data),
            ErrorCallback(callback, 20, 0)
        )
    }

    fun updatePaytmDetails(
        response: RTVerifyPaytmOTPResponse,
        phone: String,
        callback: ClickListener
    ) {
        // Token fields are copied from the verification response; only the mobile number comes
        // from the caller.
        val data = RTUpdatePaytmDetailsRequest(
            accessToken = response.accessToken,
            expires = response.expires,
            scope = response.scope,
            paytmMobileNumber = phone,
            resourceOwnerId = response.resourceOwnerId
        )

        api.enqueueCall(
            NetworkClients.userService().updatePaytmDetails(data),
            ErrorCallback(callback, 19)
        )
    }
}
