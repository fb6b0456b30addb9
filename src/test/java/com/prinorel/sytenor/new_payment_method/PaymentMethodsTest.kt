package com.prinorel.sytenor.new_payment_method

import android.widget.RadioButton
import com.prinorel.sytenor.R
import com.prinorel.sytenor.new_payment_method.WalletSteps.answerAlert
import com.prinorel.sytenor.new_payment_method.WalletSteps.click
import com.prinorel.sytenor.new_payment_method.WalletSteps.openPaymentMethods
import com.prinorel.sytenor.new_payment_method.WalletSteps.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** Payment methods: from the side menu, the wallet balance, the Paytm link and the default mode, changed on the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentMethodsTest {

    @Test
    fun paymentMethodsShowWalletAndPaytmStateAndChangeTheDefaultMode() {
        val screen = openPaymentMethods("9713000001")
        assertEquals("₹0.00", text(screen, R.id.tv_calvelor_balance))
        assertEquals(screen.getString(R.string.add_paytm_account), text(screen, R.id.tv_paytm_description))
        val cash = screen.findViewById<RadioButton>(R.id.rb_cash)
        val wallet = screen.findViewById<RadioButton>(R.id.rb_calvelor)
        assertTrue(cash.isChecked)

        click(screen, R.id.rb_calvelor)
        assertEquals("Your default payment mode is now calvelor.", answerAlert(screen))
        idleUntil { !cash.isChecked }
        assertTrue(wallet.isChecked)
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
