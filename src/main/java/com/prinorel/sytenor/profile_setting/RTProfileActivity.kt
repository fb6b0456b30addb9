/*
 * Hosts one of two profile fragments, chosen by the profile_action string extra. onCreate
 * registers the back-press callback, inflates the layout and binds its app bar, included toolbar
 * and container by hand. It then shows either the edit-profile fragment or the
 * notification-and-offers fragment, and finishes for any other action. getToolbar reads the
 * lateinit profileBinding, so calling it before onCreate assigns the binding throws. The toolbar's
 * home button is routed through navigateUp.
 */
package com.prinorel.sytenor.profile_setting

import app.booking.ui.BackPressCallback
import bundles.BundleBuilder
import app.callbacks2.ManageBookingBinding
import app.editprofile.EditProfileFragment
import app.network.ToolbarBinding
import app.garvovia.GarvoViaFragment
import app.core.AppContainer
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout

class RTProfileActivity : RTActivity() {

    lateinit var profileBinding: ManageBookingBinding
    val backPressedCallback: BackPressCallback = BackPressCallback(this, 21)

    override fun getToolbar(): ToolbarBinding {
        return profileBinding.includeToolbar
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Binds the layout by hand; a missing view is reported by its resource name.
        val view = layoutInflater.inflate(2131558567, null, false)
        // missingId always holds the id being looked up next and advances only after a lookup
        // succeeds. For example, if the app bar is found but the toolbar is not, missingId still
        // holds the toolbar's id when the throw is reached.
        var missingId = 2131361881
        if ((AppContainer.findChildViewById(view, 2131361881) as AppBarLayout?) != null) {
            missingId = 2131362487
            val toolbarView: View? = AppContainer.findChildViewById(view, 2131362487)
            if (toolbarView != null) {
                val includeToolbar = ToolbarBinding.bind(toolbarView)
                val container = AppContainer.findChildViewById(view, 2131362926) as FrameLayout?
                if (container != null) {
                    val root = view as ConstraintLayout
                    profileBinding = ManageBookingBinding(root, includeToolbar, container)
                    setContentView(root)
                    // A missing intent, missing extras or a missing key all produce null, which
                    // matches neither action and leads to finish.
                    val action = intent?.extras?.getString("profile_action")
                    if (action == "profile_update") {
                        val editProfileFragment = EditProfileFragment()
                        showFragment(editProfileFragment, false, profileBinding.container.id)
                    } else if (action == "activity_notification_and_offer") {
                        val garvoViaFragment = GarvoViaFragment()
                        garvoViaFragment.arguments = BundleBuilder.build(
                            Pair(
                                "bundle_key_screen_to_load",
                                1
                            ),
                        )
                        showFragment(garvoViaFragment, false, profileBinding.container.id)
                    } else {
                        // Finishing here still returns normally, after the content view and
                        // binding are already set.
                        finish()
                    }
                    // Returning here skips the throw below, so the throw is reached only when one
                    // of the three lookups returned null.
                    return
                }
                missingId = 2131362926
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
