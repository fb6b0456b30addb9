/*
 * Hosts the payment-mode list screen inside a single fragment container. onCreate first registers
 * a back-press callback with the dispatcher. It then inflates the layout and checks the app bar,
 * the included toolbar and the fragment container, throwing on the first missing one. Finally it
 * adds a PaymentModeListFragment whose arguments are the launching intent's extras. The toolbar's
 * home item goes through navigateBack instead.
 */
package com.prinorel.sytenor.new_payment_method

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import bindings.LoginBinding
import app.booking.ui.BackPressCallback
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import app.payment.PaymentModeListFragment
import app.network.ToolbarBinding

class RTPaymentMethodNewActivity : RTActivity() {

    private lateinit var paymentMethodBinding: LoginBinding

    /**
     * Because it is added with this activity as lifecycle owner, the dispatcher uses it only while
     * the activity is at least started and drops it when the activity is destroyed.
     */
    private val backPressCallback = BackPressCallback(this, 4)

    override fun getToolbar(): ToolbarBinding {
        return paymentMethodBinding.includeToolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Inflates the layout and binds its required views, failing on the first missing one.
        val view = layoutInflater.inflate(2131558561, null, false)
        // This holds the id being checked so the exception names the first view that was not
        // found.
        var missingViewId = 2131361881
        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingViewId = 2131362487
            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val includeToolbar = ToolbarBinding.bind(toolbarView)
                val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362892)
                if (fragmentContainer != null) {
                    val root = view as ConstraintLayout
                    paymentMethodBinding = LoginBinding(root, includeToolbar, fragmentContainer)
                    setContentView(root)

                    val bundle = intent?.extras
                    // The whole extras bundle, which may be null, is handed to the fragment as its
                    // arguments without being changed.
                    val paymentModeListFragment = PaymentModeListFragment().apply { arguments = bundle }
                    // This must follow setContentView so the bound container is part of the
                    // activity's view hierarchy when the fragment is attached to it.
                    addFragment(paymentModeListFragment, false, paymentMethodBinding.fragmentContainer.id)
                    return
                }
                missingViewId = 2131362892
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }

    /**
     * The home/up item calls navigateBack and consumes the event, while any other item falls
     * through to the default handling.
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
