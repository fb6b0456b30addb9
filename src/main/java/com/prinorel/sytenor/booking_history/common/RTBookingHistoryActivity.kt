/*
 * Shows booking history tabs in a toolbar screen and drives a notification button whose icon can
 * carry a badge. onCreate validates four required views in order, stores them in the binding, adds
 * a BookingTabsFragment if the container is empty, and wires the button to a click handler. Both
 * EventBus subscribers call showBadge. It swaps in the badge icon, shakes it, plays the default
 * notification sound and stores show_badge as true. onResume reads that flag back to pick the
 * icon. All of these read bookingHistoryBinding, which only onCreate sets.
 */
package com.prinorel.sytenor.booking_history.common

import android.annotation.SuppressLint
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.booking.ui.BackPressCallback
import app.booking.ui.CallbackDispatcher as ResultCallback
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.common.RTApplication
import com.google.android.material.appbar.AppBarLayout
import app.core.AppContainer
import app.bookingcancel.BookingTabsFragment
import app.ui.click.ScreenClickListener as ClickHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.booking3.ManualNotificationEvent
import app.booking3.OffersEvent
import app.network.ToolbarBinding
import com.prinorel.sytenor.databinding.ActivityBookingHistoryBinding

internal class RTBookingHistoryActivity : RTActivity() {
    private val onBackPressedCallback: BackPressCallback =
        BackPressCallback(this, 15)

    /**
     * Read once at construction. Its prefs side reads and its editor side writes the show_badge
     * flag shared by showBadge and onResume.
     */
    private val preferences = AppContainer.getInstance().preferences

    override fun getToolbar(): ToolbarBinding =
        bookingHistoryBinding.toolbarLayout

    /**
     * Registered in a property initializer, before the activity starts, as
     * registerForActivityResult requires. It is public, so code outside this class can launch
     * through it.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ResultCallback(this, 24)::onActivityResult
    )

    private lateinit var bookingHistoryBinding: ActivityBookingHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        val view = layoutInflater.inflate(2131558546, null, false)
        // ID of the first required view that is missing from the layout
        var missingId = 2131361881
        // Views are checked in order: app bar, content frame, toolbar, notification button.
        // missingId tracks the step reached, so the exception names the first view that was not
        // found.
        if ((AppContainer.findChildViewById(view, 2131361881) as AppBarLayout?) != null) {
            missingId = 2131361921
            val fragmentContent = AppContainer.findChildViewById(view, 2131361921) as FrameLayout?
            if (fragmentContent != null) {
                missingId = 2131362487
                val toolbarView = AppContainer.findChildViewById<View>(view, 2131362487)
                if (toolbarView != null) {
                    val toolbarLayout = ToolbarBinding.bind(toolbarView)
                    val addNotification = AppContainer.findChildViewById(view, 2131362606) as ImageView?
                    if (addNotification != null) {
                        val root = view as ConstraintLayout
                        val binding = ActivityBookingHistoryBinding(root, fragmentContent, toolbarLayout, addNotification)
                        setContentView(root)
                        bookingHistoryBinding = binding


                        // Checks the container rather than savedInstanceState, so a fragment
                        // restored after recreation is kept. Null extras give the fragment null
                        // arguments rather than finishing the activity.
                        if (supportFragmentManager.findFragmentById(fragmentContent.id) == null) {
                            val extras = intent.extras
                            val fragment = BookingTabsFragment()
                            fragment.arguments = extras
                            replaceFragment(
                                fragment,
                                addToBackStack = false,
                                containerId = fragmentContent.id
                            )
                        }

                        bookingHistoryBinding.addNotification.setOnClickListener(ClickHandler(this, 9))
                        return
                    }
                    missingId = 2131362606
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }


    /**
     * MAIN delivery is needed because showBadge changes views and starts an animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewOfferEvent(newOfferEvent: OffersEvent) {
        showBadge()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewNotificationEvent(newNotificationEvent: ManualNotificationEvent) {
        showBadge()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showBadge() {
        val image = bookingHistoryBinding.addNotification

        image.setImageDrawable(
            ContextCompat.getDrawable(
                this@RTBookingHistoryActivity,
                R.drawable.ic_add_notification_badge
            )
        )

        val animShake = AnimationUtils.loadAnimation(this, R.anim.shake)
        image.startAnimation(animShake)

        // apply() writes asynchronously. The stored flag lets onResume restore the badge icon
        // after the activity is paused or recreated.
        preferences.editor.putBoolean("show_badge", true).apply()

        // Plays the device's default notification sound for every offer or notification event that
        // reaches showBadge.
        val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val r: Ringtone = RingtoneManager.getRingtone(this, notification)
        r.play()
    }

    override fun onResume() {
        super.onResume()
        val image = bookingHistoryBinding.addNotification
        // Defaults to false, so the plain icon shows until showBadge has stored true.
        val resource = if (preferences.prefs.getBoolean("show_badge", false)) {
            R.drawable.ic_add_notification_badge
        } else {
            R.drawable.ic_add_notification
        }
        image.setImageDrawable(
            ContextCompat.getDrawable(
                this@RTBookingHistoryActivity,
                resource
            )
        )
    }

    /**
     * The up arrow maps to navigateBack; other menu items fall through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                navigateBack()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
