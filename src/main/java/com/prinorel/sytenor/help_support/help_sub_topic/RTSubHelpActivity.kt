/*
 * Hosts a SubHelpTopicsFragment and passes it the launching intent's extras as its arguments.
 * onCreate registers the back callback, then looks up the app bar, the content frame and the
 * toolbar in that order. It throws naming the first one it cannot find. Missing extras finish the
 * activity; otherwise the fragment is added only if the container is still empty.
 */
package com.prinorel.sytenor.help_support.help_sub_topic

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import databinding.LoginBinding
import app.network.ToolbarBinding
import app.booking.ui.BackPressCallback
import app.booking.ui.SubHelpTopicsFragment
import app.core.AppContainer as ViewUtils

class RTSubHelpActivity : RTActivity() {

    /**
     * Stored only after every lookup succeeds; getToolbar depends on it being set.
     */
    lateinit var subHelpBinding: LoginBinding

    val onBackPressedCallback = BackPressCallback(this, 0)

    override fun getToolbar(): ToolbarBinding {
        return subHelpBinding.includeToolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Bind the layout by hand; a missing child view fails with its resource name
        val view = layoutInflater.inflate(2131558579, null, false)
        // Traced through the lookups: if the app bar is found but the content frame is not, this
        // holds the content frame id when the exception is built. If both are found but the
        // toolbar is not, it holds the toolbar id.
        var missingId = 2131361881
        if (ViewUtils.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingId = 2131362439
            val contentFrame = ViewUtils.findChildViewById<FrameLayout>(view, 2131362439)
            if (contentFrame != null) {
                missingId = 2131362487
                val toolbarView = ViewUtils.findChildViewById<View>(view, 2131362487)
                if (toolbarView != null) {
                    val toolbarBinding = ToolbarBinding.bind(toolbarView)
                    // The cast requires the inflated root to be a ConstraintLayout and throws
                    // ClassCastException otherwise.
                    val root = view as ConstraintLayout
                    val binding = LoginBinding(root, contentFrame, toolbarBinding)
                    setContentView(root)
                    subHelpBinding = binding

                    // With no intent, the screen stays bound but shows no fragment.
                    if (intent == null) {
                        return
                    }
                    val arguments = intent.extras
                    // Extras are the fragment's only input here, so without them the activity
                    // finishes instead of adding it.
                    if (arguments == null) {
                        finish()
                        return
                    }
                    val container = subHelpBinding.container
                    if (supportFragmentManager.findFragmentById(container.id) == null) {
                        showFragment(SubHelpTopicsFragment().apply {
                            this.arguments = arguments
                        }, false, container.id)
                    }
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home/up item is consumed and routed to navigateBack; any other item is left to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
