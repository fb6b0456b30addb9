/*
 * Shows a single profile view fragment in a container below a toolbar. onCreate registers the
 * back-press callback and binds the inflated layout's app bar, included toolbar and container by
 * hand. If any of them is absent, it throws with the name of the first one not found. The fragment
 * is added only when the container holds none, so a recreated activity keeps the restored fragment
 * instead of stacking a second one.
 */
package com.prinorel.sytenor.profile_setting

import app.booking.ui.BackPressCallback
import app.callbacks2.ManageBookingBinding as EmptyStateBinding
import app.network.ToolbarBinding
import app.core.AppContainer
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import profile.ProfileViewFragment

class RTProfileSettingActivity : RTActivity() {

    lateinit var profileSettingBinding: EmptyStateBinding
    val backPressedCallback: BackPressCallback = BackPressCallback(this, 22)

    override fun getToolbar(): ToolbarBinding {
        // profileSettingBinding is lateinit, so calling this before onCreate assigns it throws.
        // The cast throws ClassCastException if the stored toolbar is not a ToolbarBinding.
        return profileSettingBinding.includeToolbar as ToolbarBinding
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Binds the layout by hand; a missing view is reported by its resource name.
        val view = layoutInflater.inflate(2131558568, null, false)
        // Uses the same staged lookup as the profile screen: each found view moves missingId on to
        // the next id, so the throw names the first absent view.
        var missingId = 2131361881
        if ((AppContainer.findChildViewById(view, 2131361881) as AppBarLayout?) != null) {
            missingId = 2131362487
            val toolbarView: View? = AppContainer.findChildViewById(view, 2131362487)
            if (toolbarView != null) {
                val includeToolbar = ToolbarBinding.bind(toolbarView)
                val flContainer = AppContainer.findChildViewById(view, 2131362927) as FrameLayout?
                if (flContainer != null) {
                    val root = view as ConstraintLayout
                    val inflate = EmptyStateBinding(root, includeToolbar, flContainer)
                    setContentView(root)
                    // Assigned before showFragment runs, so code that reaches getToolbar during
                    // that call finds the binding.
                    profileSettingBinding = inflate
                    // On first launch the lookup returns null and the fragment is added. After a
                    // rotation the fragment manager has already restored the fragment, so this
                    // step is skipped.
                    if (supportFragmentManager.findFragmentById(flContainer.id) == null) {
                        showFragment(ProfileViewFragment(), false, flContainer.id)
                    }
                    return
                }
                missingId = 2131362927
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
