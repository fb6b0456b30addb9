package profile

import app.booking3.PaymentHelper
import org.greenrobot.eventbus.EventBus

class AccountChangedPoster : Function1<String, Unit> {
    override fun invoke(value: String) {
        EventBus.getDefault().post(PaymentHelper())
    }

    companion object {
        val instance = AccountChangedPoster()
    }
}
