/*
 * Shows the transaction history screen. onCreate inflates the layout, confirms the app bar,
 * toolbar and container exist, keeps them in transactionsHistoryBinding for getToolbar, and puts a
 * new CalveLorHistoryFragment in the container. A missing view ends onCreate with a
 * NullPointerException naming that view's resource.
 */
package com.prinorel.sytenor.payment_method.calvelor_transactions

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import app.wallet.history.CalveLorHistoryFragment
import layouts.ManageBookingBinding
import app.network.ToolbarBinding

class RTCalveLorTransactionsHistoryActivity: RTActivity() {
    lateinit var transactionsHistoryBinding: ManageBookingBinding
    override fun getToolbar(): ToolbarBinding =
        transactionsHistoryBinding
            .includeToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = getLayoutInflater().inflate(2131558570, null, false)
        // Bind the required child views; the id of the first missing one is reported
        var missingId = 2131361881
        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingId = 2131362487
            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                val container = ViewBindings.findChildViewById<FrameLayout>(view, 2131363174)
                if (container != null) {
                    val layout = view as ConstraintLayout
                    this.transactionsHistoryBinding = ManageBookingBinding(layout, toolbarBinding, container)
                    setContentView(layout)
                    // Runs after setContentView, so the container is already part of the
                    // activity's content when the fragment is placed.
                    showFragment(
                        CalveLorHistoryFragment(),
                        false, transactionsHistoryBinding.container.id
                    )
                    return
                }
                // Only the container's id is set after its lookup fails; the app bar and toolbar
                // ids were set before their lookups.
                missingId = 2131363174
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
