/*
 * Hosts the payment-mode list fragment under a toolbar and passes the launching intent's extras on
 * as the fragment's arguments. onCreate registers the back callback, checks the inflated layout,
 * sets the binding and then puts the fragment in the container. The toolbar's home item goes
 * through navigateBack.
 */
package com.prinorel.sytenor.payment_method

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout

import app.booking.ui.BackPressCallback

import paymentbinding.PaymentMethodBinding

import app.payment.PaymentModeListFragment as PaymentMethodFragment

import app.network.ToolbarBinding

import androidx.viewbinding.ViewBindings

class RTPaymentMethodActivity : RTActivity() {

    lateinit var paymentMethodBinding: PaymentMethodBinding

    override fun getToolbar(): ToolbarBinding {
        return paymentMethodBinding.includeToolbar
    }

    /**
     * Built with this activity and the value 9 when the activity is constructed, and registered in
     * onCreate before the layout is inflated, so the dispatcher holds it from the start.
     */
    val backPressedCallback = BackPressCallback(this, 9)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        val view = layoutInflater.inflate(2131558560, null, false)
        // missingViewId follows each lookup so that the exception can name the view that was not
        // found.
        var missingViewId = 2131361881
        if ((ViewBindings.findChildViewById<View>(view, 2131361881) as AppBarLayout?) != null) {
            missingViewId = 2131362487
            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487) as View?
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                // The container is looked up before missingViewId changes; its id is set only on
                // the failing path below, so the message still names the container.
                val containerView = ViewBindings.findChildViewById<View>(view, 2131362892) as FrameLayout?
                if (containerView != null) {
                    val root = view as ConstraintLayout
                    val bind = PaymentMethodBinding(root, toolbarBinding, containerView)
                    setContentView(root)
                    paymentMethodBinding = bind
                    val fragment = PaymentMethodFragment()
                    // The fragment receives the intent's extras as its arguments; null extras
                    // leave it with none.
                    fragment.arguments = intent?.extras
                    replaceFragment(fragment, false, paymentMethodBinding.fragmentContainer.id)
                    return
                }
                missingViewId = 2131362892
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }

    /**
     * The home item in the app bar goes through navigateBack instead of the default up handling;
     * any other item falls through to RTActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            navigateBack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
