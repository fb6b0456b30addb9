package com.prinorel.sytenor.payment_method.paytm

import app.payment.AddPaytmFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.new_payment_method.WalletSteps.answerAlert
import com.prinorel.sytenor.new_payment_method.WalletSteps.click
import com.prinorel.sytenor.new_payment_method.WalletSteps.openPaymentMethods
import com.prinorel.sytenor.new_payment_method.WalletSteps.text
import com.prinorel.sytenor.new_payment_method.WalletSteps.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** Link and unlink Paytm: the number, Paytm's OTP (issued and checked by its accounts host), the link saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaytmLinkTest {

    @Test
    fun paytmIsLinkedByItsOtpAfterAWrongOneAndUnlinked() {
        val screen = openPaymentMethods("9713000021")
        click(screen, R.id.btn_add_paytm)
        val paytm = Screens.next(screen) as RTPaytmActivity
        type(paytm, R.id.et_iban, "12345")
        click(paytm, R.id.btn_submit)
        assertEquals(paytm.getString(R.string.err_iban), answerAlert(paytm))
        assertNull(AppStart.backend.issuedOtp("12345"))

        val paytmPhone = "9713000022"
        type(paytm, R.id.et_iban, paytmPhone)
        click(paytm, R.id.btn_submit)
        val otpScreen = Screens.waitFor<AddPaytmFragment>(paytm)
        val otp = AppStart.backend.issuedOtp(paytmPhone)
        otpScreen.binding!!.otpNumberInput.setText(otp.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        otpScreen.binding!!.cancelButton.performClick()
        assertEquals("Invalid OTP. Please enter the OTP sent to $paytmPhone.", answerAlert(paytm))
        otpScreen.binding!!.otpNumberInput.setText(otp)
        otpScreen.binding!!.cancelButton.performClick()
        idleUntil { paytm.isFinishing }
        Screens.back(paytm, screen)
        assertEquals("Your Paytm account is linked.", answerAlert(screen))
        idleUntil { text(screen, R.id.tv_paytm_description) == "Paytm wallet $paytmPhone" }

        click(screen, R.id.iv_paytm_delete)
        assertEquals(screen.getString(R.string.clear_paytm_detail), answerAlert(screen))
        assertEquals("Your Paytm account is removed.", answerAlert(screen))
        idleUntil { text(screen, R.id.tv_paytm_description) == screen.getString(R.string.add_paytm_account) }
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
