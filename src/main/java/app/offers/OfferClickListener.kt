/*
 * Sends any click to the adapter's copyCouponCode for the bound offer; every mode value, 0 or
 * otherwise, takes this same call.
 */
package app.offers

import android.view.View
import app.payment.PaymentOptionsAdapter
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse

class OfferClickListener(private val adapter: PaymentOptionsAdapter, private val offer: RTNotificationsOffersResponse, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
    when(mode){
        0 -> adapter.copyCouponCode(offer)
        else -> adapter.copyCouponCode(offer)
    }
        }
}
