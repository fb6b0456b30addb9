package com.prinorel.sytenor.payment_method.calvelor_transactions

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.wallet.history.CalveLorHistoryFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.new_payment_method.WalletSteps.click
import com.prinorel.sytenor.new_payment_method.WalletSteps.openPaymentMethods
import com.prinorel.sytenor.new_payment_method.WalletSteps.razorpayCaptured
import com.prinorel.sytenor.new_payment_method.WalletSteps.walletCustomerId
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens
import start.Screens.idleUntil

/** The wallet statement: newest first, a page at a time, the next page by the URL the backend gives. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StatementTest {

    @Test
    fun statementShowsTheNewestFirstAndLoadsTheNextPage() {
        val screen = openPaymentMethods("9713000041") {
            val wallet = walletCustomerId()
            (1..12).forEach { razorpayCaptured(wallet, 10 * it, "pay_statement_$it") }
        }
        click(screen, R.id.btn_transaction_history)
        val history = Screens.next(screen) as FragmentActivity
        Screens.waitFor<CalveLorHistoryFragment>(history)
        val list = history.findViewById<RecyclerView>(R.id.rv_rw_transaction_history)
        idleUntil { list.childCount > 0 }
        assertEquals(11, list.adapter!!.itemCount) // a page of ten and the loading footer
        assertEquals("₹120.00", Screens.texts(list.getChildAt(0)).first { it.startsWith("₹") })

        list.scrollBy(0, 10000)
        idleUntil { list.adapter!!.itemCount == 12 }
        list.scrollToPosition(11)
        idleUntil { list.findViewHolderForAdapterPosition(11) != null }
        assertEquals("₹10.00", Screens.texts(list.findViewHolderForAdapterPosition(11)!!.itemView).first { it.startsWith("₹") })
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
