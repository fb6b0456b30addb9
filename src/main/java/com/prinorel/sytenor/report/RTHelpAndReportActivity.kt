/*
 * Hosts the help-and-report screen. It inflates the layout, binds the toolbar and fragment
 * container by hand, and places a ReportScreen in the container. Back presses and the toolbar's
 * home button both go to navigateBack.
 */
package com.prinorel.sytenor.report

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import app.network.ToolbarBinding
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import app.editprofile.HelpAndReportBinding
import app.report.ReportScreen

class RTHelpAndReportActivity : RTActivity() {

    /**
     * Assigned only in onCreate after every required view is found, so getToolbar must not run
     * before then.
     */
    private lateinit var helpAndReportBinding: HelpAndReportBinding
    /**
     * Registered with this activity as lifecycle owner, so it is active only while the activity is
     * at least started.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    override fun getToolbar(): ToolbarBinding {
        return helpAndReportBinding.includeToolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        val view = layoutInflater.inflate(R.layout.help_and_report, null, false)
        val id = R.id.app_bar
        // The app bar is checked for presence but not kept; only the toolbar and container go into
        // the binding.
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, id)
        // The three lookups run in order: app bar, toolbar, container. The first missing view
        // throws a NullPointerException naming its resource id, so a layout that is missing
        // several views reports only the first one.
        if (appBar != null) {
            val toolbarId = R.id.include_toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, toolbarId)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                val id1 = R.id.report_fragment_container
                val fragmentContainerView = ViewBindings.findChildViewById<FrameLayout>(view, id1)
                if (fragmentContainerView != null) {
                    val constraintLayout = view as ConstraintLayout
                    val binding = HelpAndReportBinding(
                        constraintLayout,
                        toolbarBinding,
                        fragmentContainerView
                    )
                    this.setContentView(constraintLayout)
                    helpAndReportBinding = binding

                    val fragment = supportFragmentManager.findFragmentById(fragmentContainerView.id)
                    // After recreation, the fragment manager restores the existing fragment, so a
                    // new ReportScreen is added only on first creation.
                    if (fragment == null) {
                        val navDetailsFragment = ReportScreen()
                        // Passes no booking id and a false history-flow flag, so the report screen
                        // opens in general form rather than for a specific booking.
                        val arguments = bundleOf(
                            "booking_id" to null,
                            "is_booking_history_screen_flow" to false
                        )
                        navDetailsFragment.arguments = arguments
                        addFragment(navDetailsFragment, false, fragmentContainerView.id)
                    }

                } else {
                    val missingId = view.resources.getResourceName(R.id.report_fragment_container)
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
            } else {
                val missingId = view.resources.getResourceName(R.id.include_toolbar)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
        } else {
            val missingId = view.resources.getResourceName(R.id.app_bar)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        when (item.itemId) {
            // Home is always marked handled; other items go to the base class, which decides
            // whether they are consumed.
            android.R.id.home -> navigateBack()
            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }
}
