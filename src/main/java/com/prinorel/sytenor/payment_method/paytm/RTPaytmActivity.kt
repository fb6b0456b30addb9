/*
 * Sets up a screen that shows a TextInputFragment. onCreate registers a back callback, binds the
 * app bar, toolbar and container of the inflated layout, keeps them in paytmBinding for
 * getToolbar, and places the fragment in the container. A missing view raises a
 * NullPointerException with its resource name. The toolbar item with id 16908332 goes to
 * navigateBack, other items to the superclass.
 */
package com.prinorel.sytenor.payment_method.paytm

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.booking.ui.BackPressCallback
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import app.form.ui.TextInputFragment
import layouts.ManageBookingBinding
import app.network.ToolbarBinding

class RTPaytmActivity : RTActivity() {
    lateinit var paytmBinding: ManageBookingBinding
    /**
     * Kind 14, added to the dispatcher at the start of onCreate with the activity as lifecycle
     * owner, so it is only active while the activity is started.
     */
    val onBackPressedCallback = BackPressCallback(this, 14)
    override fun getToolbar(): ToolbarBinding =
        paytmBinding
            .includeToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        val view = getLayoutInflater().inflate(2131558562, null, false)
        // Bind the required child views; the id of the first missing one is reported
        var missingId = 2131361881
        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingId = 2131362487
            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                val container = ViewBindings.findChildViewById<FrameLayout>(view, 2131362893)
                if (container != null) {
                    val layout = view as ConstraintLayout
                    val binding = ManageBookingBinding(layout, toolbarBinding, container)
                    setContentView(layout)
                    this.paytmBinding = binding
                    // The fragment gets no arguments; unlike the load-money screen, the intent
                    // extras are not passed on.
                    showFragment(
                        TextInputFragment(),
                        false, binding.container.id
                    )
                    return
                }
                // Set only after the container lookup returns null; the exception below then names
                // the container.
                missingId = 2131362893
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 16908332) {
            navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
