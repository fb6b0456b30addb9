/*
 * Shows either one ticket's details or the ticket list, chosen from an intent. onCreate binds the
 * layout and, only on a fresh start, sends the launching intent through openFromIntent.
 * onNewIntent sends each later intent through the same method, so the container shows whatever
 * fragment that intent selects.
 */
package com.prinorel.sytenor.help_support.all_tickets

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import databinding.LoginBinding
import app.ticketdetails.TicketDetailsFragment
import support.tickets.TicketsFragment
import app.network.ToolbarBinding
import app.booking.ui.BackPressCallback
import app.core.AppContainer as ViewUtils

class RTSupportTicketsActivity : RTActivity() {

    /**
     * Set only once every required child view is found; reading it earlier, for example through
     * getToolbar, throws UninitializedPropertyAccessException.
     */
    lateinit var supportTicketsBinding: LoginBinding

    val onBackPressedCallback = BackPressCallback(this, 26)

    override fun getToolbar(): ToolbarBinding {
        return supportTicketsBinding.includeToolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Bind the layout by hand; a missing child view fails with its resource name
        val view = layoutInflater.inflate(2131558581, null, false)
        var missingId = 2131361881
        if (ViewUtils.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingId = 2131362487
            val toolbarView = ViewUtils.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                val contentFrame = ViewUtils.findChildViewById<FrameLayout>(view, 2131363120)
                if (contentFrame != null) {
                    val root = view as ConstraintLayout
                    val binding = LoginBinding(root, toolbarBinding, contentFrame)
                    setContentView(root)
                    supportTicketsBinding = binding

                    // When there is saved state, the fragment manager restores the shown fragment
                    // itself, so the intent is replayed only on a fresh start.
                    if (savedInstanceState == null) {
                        openFromIntent(intent)
                    }
                    return
                }
                // This id is recorded only after its lookup fails rather than before, which still
                // makes the exception name the content frame.
                missingId = 2131363120
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openFromIntent(intent)
    }

    fun openFromIntent(intent: Intent?) {
        // With no intent there is nothing to choose from, so the screen closes.
        if (intent == null) {
            finish()
            return
        }
        val arguments = intent.extras
        // Bundle.getInt returns 0 for an absent key, so a missing id and an id of 0 both pick the
        // list. For example, extras with bundle_key_ticket_id = 42 select TicketDetailsFragment,
        // which gets the whole bundle. Empty extras give TicketsFragment with no arguments.
        val targetFragment = if (arguments != null && arguments.getInt("bundle_key_ticket_id") != 0) {
            TicketDetailsFragment().apply {
                this.arguments = arguments
            }
        } else {
            TicketsFragment()
        }
        showFragment(targetFragment, false, supportTicketsBinding.container.id)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
