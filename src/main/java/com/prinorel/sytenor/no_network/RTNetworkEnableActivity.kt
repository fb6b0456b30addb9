/*
 * Offline screen that waits for the network to return. onCreate checks eight required views: a
 * button, two groups, an image, a progress bar and three text views. It throws on the first
 * missing one, then sets the content and gives the retry button a click listener. The screen
 * closes in two ways. One is a main-thread ToggleHolder event whose flag is true. The other is a
 * resume that finds RTApplication.isReady already set.
 */
package com.prinorel.sytenor.no_network

import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import api.AppVersionChecker
import app.ui.clicks.MultiClickListener
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.widgets.RTMaterialButton
import app.booking3.ToggleHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.BackPressedCallback
import app.analytics.trackActivityScreen

class RTNetworkEnableActivity : RTActivity() {

    /**
     * This is added in onCreate with this activity as lifecycle owner, so the dispatcher uses it
     * only while the activity is at least started.
     */
    private val backPressCallback = BackPressedCallback(4, true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Inflates the layout and checks its required views, failing on the first missing one.
        val view = layoutInflater.inflate(2131558556, null, false)
        // This holds the id being checked; each successful lookup moves it to the next id, so the
        // exception names the first missing view.
        var missingViewId = 2131361977
        val buttonTryAgain = ViewBindings.findChildViewById<RTMaterialButton>(view, 2131361977)
        if (buttonTryAgain != null) {
            missingViewId = 2131362399
            if (ViewBindings.findChildViewById<Group>(view, 2131362399) != null) {
                missingViewId = 2131362402
                if (ViewBindings.findChildViewById<Group>(view, 2131362402) != null) {
                    missingViewId = 2131362588
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131362588) != null) {
                        missingViewId = 2131362898
                        if (ViewBindings.findChildViewById<ProgressBar>(view, 2131362898) != null) {
                            missingViewId = 2131363380
                            if (ViewBindings.findChildViewById<TextView>(view, 2131363380) != null) {
                                missingViewId = 2131363394
                                if (ViewBindings.findChildViewById<TextView>(view, 2131363394) != null) {
                                    missingViewId = 2131363442
                                    if (ViewBindings.findChildViewById<TextView>(view, 2131363442) != null) {
                                        // The checked views are not stored in any field, and only
                                        // the retry button, still held in a local, gets behavior.
                                        setContentView(view as ConstraintLayout)
                                        buttonTryAgain.setOnClickListener(MultiClickListener(this, 10))
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish can be called directly; a
     * false flag leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnected(networkStateChangeEvent: ToggleHolder) {
        if (networkStateChangeEvent.flag) {
            // The version check runs only when the event reports true and the application's
            // isNotificationsEnabled flag is also set, but finish runs in both cases.
            if (RTApplication.isNotificationsEnabled) {
                AppVersionChecker.checkAppVersion()
            }
            finish()
        }
    }

    //region Lifecycle methods.
    override fun onResume() {
        super.onResume()
        // A screen view named "OfflineScreen" is recorded on every resume, including each return
        // from the background.
        trackActivityScreen(this, "OfflineScreen")

        // If the application already reports ready when the screen resumes, it closes without
        // waiting for any event.
        if (RTApplication.isReady) {
            finish()
        }
    }
    //endregion

    companion object {
        private const val NONE = 0
    }
}
