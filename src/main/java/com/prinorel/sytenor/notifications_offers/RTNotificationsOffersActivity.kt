/*
 * Hosts the notifications and offers screen in one fragment container. onCreate registers a
 * back-press callback, then checks the app bar, the included toolbar and the container, throwing
 * on the first missing one. If the container is still empty, it adds the fragment. That fragment's
 * arguments are a new bundle holding only the screen-to-load integer read from the intent. The
 * toolbar's home item goes through navigateBack.
 */
package com.prinorel.sytenor.notifications_offers

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import app.callbacks2.IssueFetchTask
import app.booking.ui.BackPressCallback
import com.prinorel.sytenor.common.RTActivity
import com.google.android.material.appbar.AppBarLayout
import app.garvovia.GarvoViaFragment as NotificationsOffersFragment
import app.network.ToolbarBinding

class RTNotificationsOffersActivity : RTActivity() {

    private lateinit var notificationsOffersBinding: IssueFetchTask

    private val backPressCallback = BackPressCallback(this, 8)

    override fun getToolbar(): ToolbarBinding {
        return notificationsOffersBinding.includeToolbar as ToolbarBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Inflates the layout and binds its required views, failing on the first missing one.
        val view = layoutInflater.inflate(2131558558, null, false)
        // This holds the id being checked so the exception names the first view that was not
        // found.
        var missingViewId = 2131361881
        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361881) != null) {
            missingViewId = 2131362487
            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131362487)
            if (toolbarView != null) {
                val includeToolbar = ToolbarBinding.bind(toolbarView)
                val fragmentContainerView = ViewBindings.findChildViewById<FrameLayout>(view, 2131362847)
                if (fragmentContainerView != null) {
                    val root = view as ConstraintLayout
                    val binding = IssueFetchTask(root, includeToolbar, fragmentContainerView)
                    setContentView(root)
                    notificationsOffersBinding = binding

                    val fragmentContainerId = fragmentContainerView.id
                    // Checking the container instead of savedInstanceState still prevents a
                    // duplicate, because after recreation the fragment manager has already
                    // restored a fragment there.
                    if (null == supportFragmentManager.findFragmentById(fragmentContainerId)) {
                        // The default of 1 applies only when the intent has no extras; if extras
                        // exist but lack the key, Bundle.getInt returns 0, so 0 is passed instead.
                        val bundleKeyScreenToLoad = intent?.extras?.getInt("bundle_key_screen_to_load") ?: 1
                        val notificationsOffersFragment = NotificationsOffersFragment().apply {
                            // Only this one value reaches the fragment, and any other extras in
                            // the intent are not forwarded.
                            arguments = bundleOf("bundle_key_screen_to_load" to bundleKeyScreenToLoad)
                        }
                        addFragment(notificationsOffersFragment, false, fragmentContainerId)
                    }
                    return
                }
                missingViewId = 2131362847
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }

    /**
     * The home/up item calls navigateBack and consumes the event, while any other item falls
     * through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            navigateBack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
