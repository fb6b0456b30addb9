/*
 * Hosts the refund flow. onCreate inflates the layout and checks each required child view,
 * throwing with the missing one's resource name. It then puts a navigation host started with the
 * intent extras into the container and marks it primary. The back callback and the toolbar home
 * item both reach goBack, which pops that host's stack before leaving through navigateBack.
 */
package com.prinorel.sytenor.payment_method.calvelor_refund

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
import app.calvelor.ui.WithdrawAmountFragment
import androidx.navigation.fragment.NavHostFragment
import com.prinorel.sytenor.R
import app.network.ToolbarBinding

class RTCalveLorRefundActivity : RTActivity() {
    lateinit var calveLorRefundBinding: LoginBinding
    /**
     * Added to the dispatcher in onCreate with this activity as lifecycle owner, so it is active
     * only while the activity is started.
     */
    val onBackPressedCallback = BackPressCallback(this, 16)
    override fun getToolbar(): ToolbarBinding =
        calveLorRefundBinding
            .includeToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        val view = layoutInflater.inflate(2131558569, null, false)
        // Bind the required child views; the id of the first missing one is reported
        var missingId = 2131361881
        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            // Each id is assigned before its lookup, so a failed check leaves missingId on that
            // view. With the app bar present but no toolbar, the exception names 2131362487.
            missingId = 2131362487
            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                val container = ViewBindings.findChildViewById<FrameLayout>(view, 2131362974)
                if (container != null) {
                    val layout = view as ConstraintLayout
                    val binding = LoginBinding(layout, toolbarBinding, container)
                    setContentView(layout)
                    calveLorRefundBinding = binding
                    val intent = intent
                    if (intent != null) {
                        val extras = intent.extras
                        // Without extras the graph has no start arguments, so the activity
                        // finishes instead of showing anything.
                        if (extras != null) {
                            // The refund screens navigate in their graph; back goes through it first
                            val navHost = NavHostFragment.create(R.xml.refund_navigation, extras)
                            showFragment(
                                navHost, false, binding.container.id
                            )
                            // goBack finds the host through primaryNavigationFragment, so without
                            // this step every back press would leave the refund flow.
                            supportFragmentManager.beginTransaction().setPrimaryNavigationFragment(navHost).commit()
                        } else {
                            finish()
                        }
                    }
                    return
                }
                missingId = 2131362974
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /** Back (BackPressCallback kind 16): the previous refund screen of the graph, else out of the refund. */
    fun goBack() {
        // popBackStack returns false on the graph's start destination, and the safe cast yields
        // null when there is no NavHostFragment; both cases fall through to navigateBack.
        if ((supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.navController?.popBackStack() != true) {
            navigateBack()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            goBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
