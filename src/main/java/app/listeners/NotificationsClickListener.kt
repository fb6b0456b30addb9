package app.listeners

import android.view.View
import app.notifications.GarvoViaCallback
import app.payment.PaymentOptionsAdapter
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse

// A tapped offer row of the offers list (kind 5) opens that offer's detail through the list's callback.
class NotificationsClickListener(
    private val item: Any?,
    private val adapter: PaymentOptionsAdapter,
    private val payload: Any?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        (adapter.callback as GarvoViaCallback).openNotificationDetail(payload as RTNotificationsOffersResponse)
    }
}
