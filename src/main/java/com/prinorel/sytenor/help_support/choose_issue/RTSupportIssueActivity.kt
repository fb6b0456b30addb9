/*
 * Hosts a ChooseIssueFragment that receives the launching intent's extras as its arguments.
 * onCreate binds a layout that must contain an app bar, a toolbar and a content frame, and throws
 * a NullPointerException naming the first one it cannot find. If the extras are missing, the
 * screen closes. A null intent leaves the screen bound but with no fragment.
 */
package com.prinorel.sytenor.help_support.choose_issue

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import databinding.ManageBookingBinding
import app.support.issues.ChooseIssueFragment
import app.network.ToolbarBinding
import app.booking.ui.BackPressCallback
import app.core.AppContainer as ViewUtils

class RTSupportIssueActivity : RTActivity() {

    lateinit var issueBinding: ManageBookingBinding

    val onBackPressedCallback = BackPressCallback(this, 27)

    override fun getToolbar(): ToolbarBinding {
        return issueBinding.includeToolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Bind the layout by hand; a missing child view fails with its resource name
        val view = layoutInflater.inflate(2131558580, null, false)
        var missingId = 2131361881
        if (ViewUtils.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingId = 2131362487
            val toolbarView = ViewUtils.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                val contentFrame = ViewUtils.findChildViewById<FrameLayout>(view, 2131362497)
                if (contentFrame != null) {
                    // The layout root must be a ConstraintLayout; any other root makes this cast
                    // throw ClassCastException.
                    val root = view as ConstraintLayout
                    val binding = ManageBookingBinding(root, toolbarBinding, contentFrame)
                    setContentView(root)
                    issueBinding = binding

                    // The binding is already stored at this point, so returning here keeps
                    // getToolbar usable while the container stays empty.
                    if (intent == null) {
                        return
                    }
                    val arguments = intent.extras
                    // The fragment is only ever given these extras as its arguments. Without them
                    // nothing is shown and the activity finishes.
                    if (arguments == null) {
                        finish()
                        return
                    }
                    val container = issueBinding.container
                    // The fragment is added only when the container is empty, so a fragment
                    // restored after recreation is not joined by a second copy.
                    if (supportFragmentManager.findFragmentById(container.id) == null) {
                        showFragment(ChooseIssueFragment().apply {
                            this.arguments = arguments
                        }, false, container.id)
                    }
                    return
                }
                missingId = 2131362497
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
