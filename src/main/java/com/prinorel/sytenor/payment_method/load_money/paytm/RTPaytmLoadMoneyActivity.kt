/*
 * Hosts the load-money screen. onCreate registers the back callback and binds the app bar, toolbar
 * and container from the inflated layout, throwing with the missing view's resource name
 * otherwise. It stores them in loadMoneyBinding for getToolbar and shows a LoadMoneyFragment that
 * receives the intent extras as its arguments. The toolbar item with id 16908332 leaves through
 * navigateBack.
 */
package com.prinorel.sytenor.payment_method.load_money.paytm

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.booking.ui.BackPressCallback
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import layouts.LoginBinding
import app.paytm.AddPaytmFragment as LoadMoneyFragment
import app.network.ToolbarBinding

class RTPaytmLoadMoneyActivity: RTActivity() {
    lateinit var loadMoneyBinding: LoginBinding
    /**
     * Registered in onCreate with this activity as lifecycle owner, so it is active only while the
     * activity is started.
     */
    val onBackPressedCallback = BackPressCallback(this, 13)
    override fun getToolbar(): ToolbarBinding =
        loadMoneyBinding
            .includeToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )
        val view = getLayoutInflater().inflate(2131558563, null, false)
        // Bind the required child views; the id of the first missing one is reported
        var missingId = 2131361881
        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingId = 2131362487
            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                val container = ViewBindings.findChildViewById<FrameLayout>(view, 2131362894)
                if (container != null) {
                    val layout = view as ConstraintLayout
                    val binding = LoginBinding(layout, toolbarBinding, container)
                    setContentView(layout)
                    this.loadMoneyBinding = binding
                    if (getIntent() != null) {
                        showFragment(
                            LoadMoneyFragment().apply {
                                // When the intent carries no extras the fragment is shown with
                                // null arguments; unlike the refund screen, nothing finishes the
                                // activity.
                                arguments = getIntent().extras
                            }, false, binding.container.id
                        )
                    }
                    return
                }
                missingId = 2131362894
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the event, so the superclass handling does not also run for it.
        if (item.itemId == 16908332) {
            navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
