/*
 * Shows the about screen. onCreate inflates the layout, checks that the app bar, fragment
 * container and toolbar views exist, and wraps them in a binding that also serves getToolbar. It
 * then adds an AboutFragment to the container. The toolbar's home item leads to navigateBack.
 */
package com.prinorel.sytenor.about

import about.AboutFragment
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.AboutBinding
import app.booking.ui.BackPressCallback
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import app.network.ToolbarBinding
import app.core.AppContainer as ViewFinder

class RTAboutActivity : RTActivity() {
    private lateinit var aboutBinding: AboutBinding
    override fun getToolbar(): ToolbarBinding = aboutBinding.toolbar
    /**
     * Added to the dispatcher with this activity as lifecycle owner, so it only takes back presses
     * while the activity is at least started.
     */
    private val backPressedCallback = BackPressCallback(this, 3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        val view = layoutInflater.inflate(2131558544, null, false)
        // The app bar is only checked and then dropped; a missing view fails here with its
        // resource name rather than later.
        ViewFinder.findChildViewById(view, 2131361881) as AppBarLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131361881))
        val container = ViewFinder.findChildViewById(view, 2131362341) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362341))
        val toolbarView = ViewFinder.findChildViewById(view, 2131362487)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362487))
        val root = view as ConstraintLayout
        val binding = AboutBinding(root, container, ToolbarBinding.bind(toolbarView))
        setContentView(root)
        // getToolbar reads this lateinit field, so calling it before this assignment throws
        // UninitializedPropertyAccessException.
        aboutBinding = binding
        addFragment(AboutFragment(), false, container.id)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
