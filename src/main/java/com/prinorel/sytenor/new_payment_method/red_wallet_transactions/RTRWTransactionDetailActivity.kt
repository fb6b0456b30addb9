/*
 * Hosts a wallet transaction detail screen in a single fragment container and forwards the
 * launching intent's extras to it. onCreate registers a back-press callback, then checks views in
 * this order: app bar, fragment container, toolbar. That order decides which id a failure reports.
 * The detail fragment is added only on first creation, because after recreation the fragment
 * manager restores it on its own.
 */
package com.prinorel.sytenor.new_payment_method.red_wallet_transactions

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import bindings.ManageBookingBinding
import app.booking.ui.BackPressCallback
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import app.transactions.TransactionDetailScreen as RWTransactionDetailFragment
import app.network.ToolbarBinding

class RTRWTransactionDetailActivity : RTActivity() {

    private lateinit var transactionDetailsBinding: ManageBookingBinding

    /**
     * This is added in onCreate with this activity as lifecycle owner, so it is active only while
     * the activity is at least started.
     */
    private val backPressCallback = BackPressCallback(this, 5)

    override fun getToolbar(): ToolbarBinding {
        return transactionDetailsBinding.includeToolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Inflates the layout and binds its required views, failing on the first missing one.
        val view = layoutInflater.inflate(2131558573, null, false)
        // This holds the id being checked; each successful lookup moves it to the next id, so the
        // exception names the first missing view.
        var missingViewId = 2131361881
        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingViewId = 2131362343
            val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362343)
            if (fragmentContainer != null) {
                missingViewId = 2131362487
                val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487)
                if (toolbarView != null) {
                    val includeToolbar = ToolbarBinding.bind(toolbarView)
                    val root = view as ConstraintLayout
                    // The constructor takes the container before the toolbar, which is the order
                    // its parameters expect.
                    transactionDetailsBinding = ManageBookingBinding(root, fragmentContainer, includeToolbar)
                    setContentView(root)

                    val bundle = intent?.extras
                    val rwTransactionDetailFragment = RWTransactionDetailFragment().apply {
                        arguments = bundle
                    }

                    // On recreation savedInstanceState is non-null and the fragment manager has
                    // already restored the earlier fragment into the container, so adding again
                    // would stack a second copy.
                    if (savedInstanceState == null) {
                        addFragment(rwTransactionDetailFragment, false, fragmentContainer.id)
                    }
                    return
                }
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
