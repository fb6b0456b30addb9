/*
 * Ignores its argument and posts a fresh PaymentHelper on the default EventBus; the shared
 * instance serves as an observer callback.
 */
package profile

import app.booking3.PaymentHelper
import org.greenrobot.eventbus.EventBus

class AccountChangedPoster : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        EventBus.getDefault().post(PaymentHelper())
    }

    companion object {
        val instance = AccountChangedPoster()
    }
}
