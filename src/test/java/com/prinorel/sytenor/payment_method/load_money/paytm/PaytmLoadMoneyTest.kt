package com.prinorel.sytenor.payment_method.load_money.paytm

import app.paytm.AddPaytmFragment
import com.paytm.pgsdk.PaytmPGService
import com.prinorel.sytenor.R
import com.prinorel.sytenor.new_payment_method.WalletSteps.answerAlert
import com.prinorel.sytenor.new_payment_method.WalletSteps.click
import com.prinorel.sytenor.new_payment_method.WalletSteps.linkPaytm
import com.prinorel.sytenor.new_payment_method.WalletSteps.openPaymentMethods
import com.prinorel.sytenor.new_payment_method.WalletSteps.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** Add money to Paytm: the amount, the order's checksum from the Paytm host; the Paytm SDK stand-in answers unpaid. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaytmLoadMoneyTest {

    @Test
    fun amountUnderTheMinimumIsRefusedAndTheChecksummedOrderGoesUnpaid() {
        val screen = openPaymentMethods("9713000031") { linkPaytm("9713000032") }
        assertEquals("₹0.00", text(screen, R.id.tv_paytm_balance))
        click(screen, R.id.btn_paytm_add_money)
        val load = Screens.next(screen) as RTPaytmLoadMoneyActivity
        val form = Screens.waitFor<AddPaytmFragment>(load)
        val binding = form.binding!!
        (binding.editText as android.widget.EditText).setText("5")
        (binding.button as android.view.View).performClick()
        assertEquals(load.getString(R.string.key_amount_should_be_equal_or_greater_than_500, 10.0), answerAlert(load))

        (binding.editText as android.widget.EditText).setText("100")
        (binding.button as android.view.View).performClick()
        answerAlert(load)
        val order = (form.lazyTracker.value as PaytmPGService).order.requestParamMap
        assertNotNull(order["CHECKSUMHASH"])
        assertEquals("100.0", order["TXN_AMOUNT"])
        load.onBackPressedDispatcher.onBackPressed()
        Screens.back(load, screen)
        idleUntil { text(screen, R.id.tv_paytm_balance) == "₹0.00" }
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
