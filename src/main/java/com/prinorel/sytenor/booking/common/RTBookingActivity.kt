/*
 * Hosts the ride confirmation flow. onCreate inflates and checks the layout, then builds a binding
 * whose toolbar the base class gets through getToolbar. It adds an RTConfirmYourRideFragment that
 * takes the launching intent's extras as its arguments. When the intent has no extras, the
 * activity finishes instead. The toolbar home item leads to navigateBack.
 */
package com.prinorel.sytenor.booking.common

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import databinding.LoginBinding
import app.booking.ui.BackPressCallback
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.google.android.material.appbar.AppBarLayout
import app.location.LocationSettingsActivity
import app.network.ToolbarBinding
import app.core.AppContainer as ViewFinder

class RTBookingActivity : LocationSettingsActivity() {
    /**
     * lateinit and read by getToolbar, so the toolbar is only available once onCreate has assigned
     * it.
     */
    private lateinit var bookingBinding: LoginBinding
    override fun getToolbar(): ToolbarBinding =
        bookingBinding.includeToolbar

    private val backPressedCallback = BackPressCallback(this, 6)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131558545, null, false)
        ViewFinder.findChildViewById(view, 2131361881) as AppBarLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361881))
        val containerLayout = ViewFinder.findChildViewById(view, 2131361919) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361919))
        val toolbarView = ViewFinder.findChildViewById<View>(view, 2131362487)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362487))
        val root = view as ConstraintLayout
        val binding = LoginBinding(root, containerLayout, ToolbarBinding.bind(toolbarView))
        setContentView(root)
        bookingBinding = binding

        // When extras is null, no fragment is added and the activity finishes rather than showing
        // an empty container.
        intent?.let {
            it.extras?.let { extras ->
                bookingBinding.apply {
                    // On recreation, the fragment manager restores the earlier fragment into this
                    // container. Checking by container id keeps a second copy from being added.
                    if (supportFragmentManager.findFragmentById(container.id) == null) {
                        val fragment: Fragment =
                            RTConfirmYourRideFragment().apply { arguments = extras }
                        addFragment(fragment, false, container.id)
                    }
                }
            } ?: finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
