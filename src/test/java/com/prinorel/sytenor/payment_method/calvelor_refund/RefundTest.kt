package com.prinorel.sytenor.payment_method.calvelor_refund

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.calvelor.ui.AddBankAccountFragment
import app.calvelor.ui.BankListFragment
import app.calvelor.ui.RefundAmountFragment
import app.calvelor.ui.WithdrawAmountFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.new_payment_method.WalletSteps.answerAlert
import com.prinorel.sytenor.new_payment_method.WalletSteps.call
import com.prinorel.sytenor.new_payment_method.WalletSteps.click
import com.prinorel.sytenor.new_payment_method.WalletSteps.openPaymentMethods
import com.prinorel.sytenor.new_payment_method.WalletSteps.razorpayCaptured
import com.prinorel.sytenor.new_payment_method.WalletSteps.type
import com.prinorel.sytenor.new_payment_method.WalletSteps.waitForBalance
import com.prinorel.sytenor.new_payment_method.WalletSteps.walletCustomerId
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Refund to a bank account: the amount, a bank account (added here), the refund; the balance shows it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RefundTest {

    @Test
    fun refundGoesToANewBankAccountAndLeavesTheWallet() {
        val screen = openPaymentMethods("9713000051") { razorpayCaptured(walletCustomerId(), 1200, "pay_refund_1") }
        val refund = withdraw(screen, "500")
        click(refund, R.id.btn_add_bank)
        Screens.waitFor<AddBankAccountFragment>(refund)
        click(refund, R.id.add_bank_account_button)
        assertEquals(refund.getString(R.string.key_please_enter_account_number), answerAlert(refund))
        type(refund, R.id.firstNameInput, "123456789012")
        type(refund, R.id.lastNameInput, "HDFC123")
        type(refund, R.id.phoneNumberInput, "Asha Rao")
        click(refund, R.id.add_bank_account_button)
        assertEquals("The IFSC code is invalid.", answerAlert(refund))
        type(refund, R.id.lastNameInput, "HDFC0001234")
        click(refund, R.id.add_bank_account_button)
        assertEquals("Bank account added", answerAlert(refund))

        confirmRefund(refund)
        idleUntil { refund.isFinishing }
        Screens.back(refund, screen)
        assertEquals("₹494.10 will reach HDFC Bank ••9012 within 3 working days.", answerAlert(screen))
        waitForBalance(screen, "₹700.00")
    }

    @Test
    fun refundAboveTheBalanceIsRefused() {
        val screen = openPaymentMethods("9713000052") {
            razorpayCaptured(walletCustomerId(), 100, "pay_refund_2")
            call("v1/wallet/bank-account", JSONObject().put("name", "Ravi Kumar").put("account_number", "987654321").put("ifsc", "SBIN0004321"))
        }
        val refund = withdraw(screen, "500")
        confirmRefund(refund)
        assertEquals("The refund amount is more than your wallet balance.", answerAlert(refund))
        refund.finish()
        Screens.back(refund, screen)
        waitForBalance(screen, "₹100.00")
    }

    /** Withdraw from the payment methods: the amount, then on to the bank accounts. */
    private fun withdraw(screen: androidx.fragment.app.FragmentActivity, amount: String): RTCalveLorRefundActivity {
        click(screen, R.id.btn_withdraw_money)
        val refund = Screens.next(screen) as RTCalveLorRefundActivity
        Screens.waitFor<WithdrawAmountFragment>(refund)
        assertFalse(refund.findViewById<View>(R.id.btn_next).isEnabled)  // on once an amount is typed
        type(refund, R.id.et_amount, amount)
        click(refund, R.id.btn_next)
        Screens.waitFor<BankListFragment>(refund)
        return refund
    }

    /** The first bank account of the list, then the refund's confirmation. */
    private fun confirmRefund(refund: RTCalveLorRefundActivity) {
        Screens.waitFor<BankListFragment>(refund)
        val accounts = refund.findViewById<RecyclerView>(R.id.rv_bank_accounts)
        idleUntil { accounts.childCount > 0 }
        accounts.getChildAt(0).performClick()
        val confirm = Screens.waitFor<RefundAmountFragment>(refund) as DialogFragment
        confirm.dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
