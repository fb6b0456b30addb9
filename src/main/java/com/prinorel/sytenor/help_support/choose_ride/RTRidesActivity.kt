/*
 * Hosts a ChooseRideFragment in a layout that must hold an app bar, a toolbar and a content frame.
 * If any of these is missing, onCreate throws a NullPointerException naming it. The fragment gets
 * no intent extras. getToolbar serves the toolbar from the stored binding, and the home item goes
 * to navigateBack.
 */
package com.prinorel.sytenor.help_support.choose_ride

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import databinding.RidesBinding
import app.dorlelor.ChooseRideFragment
import app.network.ToolbarBinding
import app.booking.ui.BackPressCallback
import app.core.AppContainer as ViewUtils

class RTRidesActivity : RTActivity() {

    /**
     * Assigned only after all three child views are found, so getToolbar fails with
     * UninitializedPropertyAccessException if it is called before that.
     */
    lateinit var ridesBinding: RidesBinding

    val onBackPressedCallback = BackPressCallback(this, 28)

    override fun getToolbar(): ToolbarBinding {
        return ridesBinding.includeToolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Bind the layout by hand; a missing child view fails with its resource name
        val view = layoutInflater.inflate(2131558572, null, false)
        var missingId = 2131361881
        if (ViewUtils.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingId = 2131362487
            val toolbarView = ViewUtils.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                val container = ViewUtils.findChildViewById<FrameLayout>(view, 2131362984)
                if (container != null) {
                    val root = view as ConstraintLayout
                    val binding = RidesBinding(root, toolbarBinding, container)
                    setContentView(root)
                    ridesBinding = binding

                    // Uses the frame found during binding. The fragment is added only while the
                    // frame is empty, so a fragment restored by the fragment manager is not
                    // doubled.
                    if (supportFragmentManager.findFragmentById(container.id) == null) {
                        showFragment(ChooseRideFragment(), false, container.id)
                    }
                    return
                }
                // Set after the frame lookup fails rather than before it, so the exception still
                // names the frame.
                missingId = 2131362984
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
