package api

import com.prinorel.sytenor.repository.network.requests.RTAddPaytmRequest
import com.prinorel.sytenor.repository.network.requests.RTUpdatePaytmDetailsRequest
import com.prinorel.sytenor.repository.network.requests.RTVerifyAddPaytmOTPRequest
import com.prinorel.sytenor.repository.network.responses.RTVerifyPaytmOTPResponse
import listener.ClickListener
import app.network2.NetworkClients
import network.RequestExecutor

object PaytmRequests {

    private val api by lazy {
        RequestExecutor()
    }

    fun addPaytm(phone: String, callback: ClickListener) {
        val data = RTAddPaytmRequest(mobileNumber = phone)

        api.enqueue(
            RequestExecutor.accountsServiceNoAuth.requestSigninOtp(data),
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
        api.enqueue(
            RequestExecutor.paytmService.generatePaytmChecksum(
                mid = "YOUR_PAYTM_MERCHANT_ID",
                requestType = "ADD_MONEY",
                orderId = orderId,
                customerId = customerId,
                transactionAmount = transactionAmount,
                channelId = "WAP",
                industryType = "Retail120",
                website = "sampleapp",
                phoneNumber = phone,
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

        api.enqueue(
            RequestExecutor.accountsService.verifyPaytmOtp(data),
            ErrorCallback(callback, 20, 0)
        )
    }

    fun updatePaytmDetails(
        response: RTVerifyPaytmOTPResponse,
        phone: String,
        callback: ClickListener
    ) {
        val data = RTUpdatePaytmDetailsRequest(
            accessToken = response.accessToken,
            expires = response.expires,
            scope = response.scope,
            mobileNumber = phone,
            resourceOwnerId = response.resourceOwnerId
        )

        api.enqueue(
            NetworkClients.userService().updatePaytmDetails(data),
            ErrorCallback(callback, 19)
        )
    }
}
