/*
 * Hosts RTRentalReviewBookingFragment in a toolbar screen. onCreate validates three required child
 * views, wraps them in a LoginBinding that getToolbar depends on, and forwards the intent extras
 * as the fragment's arguments. Missing views raise a NullPointerException naming the first absent
 * ID. A first launch without extras closes the activity.
 */
package com.prinorel.sytenor.booking.rental

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.LoginBinding
import app.booking.ui.BackPressCallback
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import app.core.AppContainer
import app.network.ToolbarBinding

internal class RTRentalReviewBookingActivity : RTActivity() {
    private val onBackPressedCallback: BackPressCallback =
        BackPressCallback(this, 12)
    override fun getToolbar(): ToolbarBinding =
        rentalReviewBinding.includeToolbar

    /**
     * Assigned in onCreate only after all three views are found, so it stays unset if onCreate
     * throws.
     */
    private lateinit var rentalReviewBinding: LoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Inflated without a parent; setContentView attaches the root only once validation has
        // passed.
        val view = layoutInflater.inflate(2131558571, null, false)
        // ID of the first required view that is missing from the layout
        var missingId = 2131361881
        if ((AppContainer.findChildViewById(view, 2131361881) as AppBarLayout?) != null) {
            missingId = 2131362487
            val toolbarView = AppContainer.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val toolbarLayout = ToolbarBinding.bind(toolbarView)
                val fragmentContent = AppContainer.findChildViewById(view, 2131362975) as FrameLayout?
                if (fragmentContent != null) {
                    val root = view as ConstraintLayout
                    val binding = LoginBinding(root, toolbarLayout, fragmentContent)
                    setContentView(root)
                    rentalReviewBinding = binding


                    // savedInstanceState is null only on a first creation. On recreation the
                    // restored fragment is kept instead of a second one being added.
                    if (savedInstanceState == null) intent?.let { launchIntent ->
                        launchIntent.extras?.let {
                            val fragment = RTRentalReviewBookingFragment()
                            fragment.arguments = it
                            replaceFragment(
                                fragment,
                                addToBackStack = false,
                                containerId = rentalReviewBinding.container.id
                            )
                        } ?: finish()
                    }
                    return
                }
                // Only reached when the content frame lookup returns null, so the message names
                // 2131362975 instead of the toolbar ID set earlier.
                missingId = 2131362975
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow behaves like back through navigateBack and consumes the
            // event; other items go to the superclass.
            android.R.id.home -> {
                navigateBack()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
