/*
 * Supplies a fresh observable holder each time a lazy property first needs one: kinds 2 and 3
 * build a MutableLiveData, and every other kind builds an ObservableValue.
 */
package app.calvelor.ui

import androidx.lifecycle.MutableLiveData
import app.booking3.ObservableValue

class LiveDataFactoryLambda(val kind: Int) : Function0<Any>
{
    override fun invoke(): Any
    {
        when (kind)
        {
            2    ->
            {
                return MutableLiveData<Any?>()
            }

            3    ->
            {
                return MutableLiveData<Any?>()
            }

            else ->
            {
                // Reached for kinds 0, 1 and 4 to 7, so refund, booking, payment, transfer, payout
                // and default factories all yield ObservableValue.
                return ObservableValue<Any?>()
            }
        }
    }

    companion object
    {
        // Shared instances, yet each invoke returns a new holder, so two lazies using one factory
        // never share state.
        @JvmField
        val refundFactory = LiveDataFactoryLambda(0)
        @JvmField
        val bookingFactory = LiveDataFactoryLambda(1)
        @JvmField
        val walletFactory = LiveDataFactoryLambda(2)
        @JvmField
        val accountFactory = LiveDataFactoryLambda(3)
        @JvmField
        val paymentFactory = LiveDataFactoryLambda(4)
        @JvmField
        val transferFactory = LiveDataFactoryLambda(5)
        @JvmField
        val payoutFactory = LiveDataFactoryLambda(6)
        @JvmField
        val defaultFactory = LiveDataFactoryLambda(7)
    }
}
