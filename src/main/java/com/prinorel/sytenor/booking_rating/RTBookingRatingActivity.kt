/*
 * Hosts a RatingFragment under a toolbar. onCreate registers the back callback, checks the app
 * bar, content frame and toolbar, and stores them in a LoginBinding used by getToolbar. It then
 * passes the intent extras to the fragment. Without extras the activity finishes, and a missing
 * view makes onCreate throw.
 */
package com.prinorel.sytenor.booking_rating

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
import app.rating.RatingFragment
import app.network.ToolbarBinding

internal class RTBookingRatingActivity : RTActivity() {
    private val onBackPressedCallback: BackPressCallback =
        BackPressCallback(this, 17)
    override fun getToolbar(): ToolbarBinding =
        bookingRatingBinding.includeToolbar

    /**
     * Set only once all three views are found; calling getToolbar before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bookingRatingBinding: LoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        val view = layoutInflater.inflate(2131558547, null, false)
        // ID of the first required view that is missing from the layout
        var missingId = 2131361881
        if ((AppContainer.findChildViewById(view, 2131361881) as AppBarLayout?) != null) {
            // missingId is set before each lookup, so a failed check leaves it naming that view;
            // e.g. a missing content frame reports 2131361922.
            missingId = 2131361922
            val fragmentContent = AppContainer.findChildViewById(view, 2131361922) as FrameLayout?
            if (fragmentContent != null) {
                missingId = 2131362487
                val toolbarView = AppContainer.findChildViewById<View>(view, 2131362487)
                if (toolbarView != null) {
                    val toolbarLayout = ToolbarBinding.bind(toolbarView)
                    val root = view as ConstraintLayout
                    val binding = LoginBinding(root, fragmentContent, toolbarLayout)
                    setContentView(root)
                    bookingRatingBinding = binding


                    // There is no savedInstanceState check, so every onCreate, recreation
                    // included, builds a new RatingFragment and passes it to replaceFragment. A
                    // null intent or absent extras finishes the activity.
                    intent?.extras?.let {
                        val fragment = RatingFragment()
                        fragment.arguments = it
                        replaceFragment(
                            fragment,
                            addToBackStack = false,
                            containerId = bookingRatingBinding.container.id
                        )
                    } ?: finish()
                    // Returning here skips the throw, which is reached only when a lookup above
                    // fails.
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow is handled as back via navigateBack, and the event is consumed.
            android.R.id.home -> {
                navigateBack()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
