package com.prinorel.sytenor.payment_method.load_money

import androidx.fragment.app.DialogFragment
import app.wallet.history.CalveLorHistoryFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.new_payment_method.WalletSteps.answerAlert
import com.prinorel.sytenor.new_payment_method.WalletSteps.click
import com.prinorel.sytenor.new_payment_method.WalletSteps.openPaymentMethods
import com.prinorel.sytenor.new_payment_method.WalletSteps.razorpayCaptured
import com.prinorel.sytenor.new_payment_method.WalletSteps.text
import com.prinorel.sytenor.new_payment_method.WalletSteps.waitForBalance
import org.json.JSONObject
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

/** Load money by Razorpay: from the payment methods' Add money; the checkout stand-in answers unpaid. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoadMoneyTest {

    @Test
    fun amountUnderTheMinimumIsRefusedAndCancelledCheckoutLeavesTheBalance() {
        val screen = openPaymentMethods("9713000011")
        click(screen, R.id.btn_add_money)
        val load = Screens.next(screen) as RTLoadMoneyActivity
        val binding = load.loadMoneyBinding
        binding.addMoneyEditText.setText("5")
        binding.addMoneyBtn.performClick()
        assertEquals(load.getString(R.string.min_amount_message, 10.0), binding.addMoneyEditText.error)
        assertTrue(Screens.fragments(load).none { it is DialogFragment })

        binding.addMoneyEditText.setText("100")
        binding.addMoneyBtn.performClick()
        assertEquals(load.getString(R.string.razorpay_payment_cancelled), answerAlert(load))
        load.onBackPressedDispatcher.onBackPressed()
        Screens.back(load, screen)
        waitForBalance(screen, "₹0.00")
    }

    @Test
    fun paidCheckoutCreditsTheWalletAndItsStatement() {
        val screen = openPaymentMethods("9713000012")
        click(screen, R.id.btn_add_money)
        val load = Screens.next(screen) as RTLoadMoneyActivity
        load.loadMoneyBinding.addMoneyEditText.setText("250")
        // The test pays as Razorpay would: its server reports the capture, its SDK calls the screen back
        val wallet = JSONObject(load.intent.getStringExtra("calvelor_detail")!!).getString("calvelor_customer_id")
        razorpayCaptured(wallet, 250, "pay_load_money_test")
        load.onPaymentSuccess("pay_load_money_test")
        idleUntil { load.isFinishing }
        Screens.back(load, screen)
        assertEquals(screen.getString(R.string.wallet_recharge_success), answerAlert(screen))
        waitForBalance(screen, "₹250.00")

        click(screen, R.id.btn_transaction_history)
        val history = Screens.next(screen)
        Screens.waitFor<CalveLorHistoryFragment>(history as androidx.fragment.app.FragmentActivity)
        idleUntil { Screens.texts(history.window.decorView).contains("₹250.00") }
        assertTrue(Screens.texts(history.window.decorView).contains("Razorpay"))
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
