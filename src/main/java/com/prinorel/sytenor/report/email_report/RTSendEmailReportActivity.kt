/*
 * Shows the email-report screen. onCreate registers the back callback, inflates the layout, checks
 * three child views and wraps them in a LoginBinding, which getToolbar returns, so getToolbar must
 * not run before onCreate assigns it. A ReportMailFragment then receives the booking id from the
 * launching intent.
 */
package com.prinorel.sytenor.report.email_report

import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks2.LoginBinding
import app.booking.ui.BackPressCallback
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import app.reportmail.ReportMailFragment
import app.network.ToolbarBinding

class RTSendEmailReportActivity : RTActivity() {

    /**
     * Added to the dispatcher in onCreate, bound to this activity's lifecycle.
     */
    private val backPressedCallback = BackPressCallback(this, 25)

    private lateinit var sendEmailReportBinding: LoginBinding
    override fun getToolbar() = sendEmailReportBinding.includeToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Inflate the layout and look up its required child views; a missing one is reported by id
        val view = layoutInflater.inflate(2131558574, null, false)
        // Advances only after each check passes, so the exception names the first view that was
        // null.
        var missingId = 2131361881
        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingId = 2131362487
            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                val container = ViewBindings.findChildViewById<FrameLayout>(view, 2131362976)
                if (container != null) {
                    val root = view as ConstraintLayout
                    val binding = LoginBinding(root, toolbarBinding, container)
                    setContentView(root)
                    sendEmailReportBinding = binding

                    val bundle = intent.extras
                    // Null when the intent has no extras; 0 when extras exist but lack the key.
                    val bookingId = bundle?.getInt("booking_id")

                    replaceFragment(
                        ReportMailFragment().apply {
                            arguments = bundleOf("booking_id" to bookingId)
                        },
                        addToBackStack = false,
                        container.id
                    )
                    // Reached only when all three views exist, skipping the throw below.
                    return
                }
                missingId = 2131362976
            }
        }
        // Turns the id into its resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consuming the home item with true stops further menu handling.
        if (item.itemId == android.R.id.home) {
            navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
