/*
 * Shows a booked cab live on a map with a draggable, non-hideable bottom sheet of booking details.
 * onCreate reads the booking id and keeps the screen on. onCreateView builds the bindings.
 * onViewCreated wires clicks, the sheet and CabTrackingViewModel observers, and onMapReady starts
 * loading the booking. Shared state (booking id, markers, route points, cab position, tracking
 * flag) lives in the view model, and main-looper handlers carry the refresh task, the cab marker
 * animation and delayed work. Subscribed event methods run on the main thread: status changes
 * either leave for the manage booking screen or reload the booking, and location updates animate
 * the cab marker and refit the camera.
 */
package com.prinorel.sytenor.manage_booking.cab_tracking

import app.booking.ui2.BaseTrackingFragment
import com.prinorel.sytenor.databinding.ButtonsBinding
import bundles.BundleBuilder as BundleFactory
import app.ui2.ViewClickHandler
import app.booking.tracking.CabTrackingCallback
import app.analytics.hideView
import app.analytics.hideView as makeGone
import app.analytics.showDialogInChildFragment as showDialogFragment
import app.analytics.showView
import app.analytics.switchActivity as startActivityFromFragment
import app.analytics.trackFragmentScreen
import callbacks.RTOnMapCameraMoveStartedCallback as BookingActionsListener
import app.booking.listeners.BookingCancelCallback
import listeners.CabTrackingListener
import callbacks.RTOnMapCameraIdleCallback as LocationListener
import callbacks.RTMapReadyCallback as RouteListener
import app.booking.callbacks.ActivityStateUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import app.booking3.BookingStartedEvent
import app.booking3.BookingStatusChangedEvent
import app.booking3.CabTrackingResult
import app.booking3.PreferenceStore
import app.booking3.ContactDialerFragment
import app.booking.NearByCabsFragment
import app.cashback.CashbackDialogFragment
import android.os.PowerManager.WakeLock
import com.prinorel.sytenor.databinding.BookingTrackingBinding
import org.greenrobot.eventbus.Subscribe as Subscriber
import app.runnables.RefreshTask
import app.booking.tracking.AnimatorCallbacks
import app.booking.tracking.BookingSheetPreDrawListener
import app.booking.tracking.BookingSheetStateListener
import app.booking.tracking.CabMoveRunnable
import app.booking.tracking.CabTrackingViewModel
import app.booking.tracking.LayoutListener
import app.booking.tracking.MapInfoWindowHolder
import app.booking.tracking.TouchListener
import app.booking.tracking.TrackingClickListener
import tracking.TrackingObserver
import androidx.transition.Slide
import androidx.transition.TransitionManager
import app.ui.clicks.MultiClickListener
import app.core.AppContainer as ViewFinder
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.common.callbacks.RTPaymentModeChangeCallback
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.repository.network.responses.RTBookingNotes
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.widgets.RTImageView

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.media.AudioAttributes
import android.media.MediaPlayer
import app.booking.tracking.AudioPreparedListener
import app.ui2.PlaybackCompletionListener
import android.os.PowerManager
import app.callbacks.NavigationAwareReceiver
import com.google.android.gms.maps.CameraUpdateFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Serves as the callback target for the map, sheet, payment, cancel and tracking helpers;
 * onCameraMoveStarted, onCameraIdle, onAmountChanged and onPaymentDismissed deliberately do
 * nothing.
 */
class RTAdvancedCabTrackingFragment : BaseTrackingFragment(),
    BookingActionsListener, BookingCancelCallback, GoogleMap.OnMarkerClickListener,
    CabTrackingListener, RTPaymentModeChangeCallback, RouteListener, LocationListener {

    /**
     * Both values are computed once, when the companion is first touched, from the
     * application-wide preferences; a later sync does not change refreshIntervalMillis for the
     * rest of the process.
     */
    companion object {
        val appConfig = RTApplication.getInstance().preferences

        // Refresh interval from the sync response, 30 seconds by default
        val refreshIntervalMillis =
            TimeUnit.SECONDS.toMillis(appConfig.getSyncData()?.cabLocationRequestInterval ?: 30L)

        /**
         * The view is hidden before beginDelayedTransition captures the starting scene, so showing
         * it afterwards animates as a slide-in from the end edge; the text is set last and appears
         * with the slide.
         */
        fun setStatusMessage(viewBinding: BookingTrackingBinding, status: String) {
            viewBinding.tvCabStatusMessage.apply {
                hideView(this)
                val transition = Slide()
                transition.slideEdge = Gravity.END
                TransitionManager.beginDelayedTransition(viewBinding.root, transition)
                showView(this)
                text = status
            }
        }
    }

    /**
     * A Lazy object rather than a delegate, so callers read permissionChecker.value; the location
     * manager is fetched only on the first showCurrentUserLocation call that passes the permission
     * checks.
     */
    val permissionChecker = lazy {
        ViewFinder.getInstance().locationManager
    }

    val viewModel: CabTrackingViewModel by viewModels()
    /**
     * A single lazy instance, so moveCameraToBounds can remove exactly the listener it added
     * before adding it again, which keeps at most one registration on the sheet's view tree.
     */
    private val boundsLayoutListener by lazy { LayoutListener(0, this, viewModel) }

    var map: GoogleMap? = null

    var mapFragment: RTMapFragment? = null

    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Created anew on every onResume and released in onPause when held.
     */
    var screenWakeLock: WakeLock? = null

    /**
     * The marker animation currently posted to animationHandler; onCabTrackingEvent removes and
     * replaces it, and onDestroyView drops it after clearing the handler.
     */
    var markerAnimationTask: CabMoveRunnable? = null

    /**
     * Runs refreshRunnable; updateCabMarker removes any pending post before possibly posting
     * again, and onPause removes it.
     */
    val refreshHandler = Handler(Looper.getMainLooper())

    val refreshRunnable = RefreshTask(this@RTAdvancedCabTrackingFragment, 2)

    var mediaPlayer: MediaPlayer? = null

    /**
     * Carries markerAnimationTask; all its messages are dropped in onDestroyView.
     */
    val animationHandler = Handler(Looper.getMainLooper())

    /**
     * Every pending message is dropped in both onPause and onDestroyView.
     */
    val lifecycleHandler = Handler(Looper.getMainLooper())

    /**
     * Initialized only when the drag indicator animation is built, so stopAnimations checks
     * isInitialized before touching it.
     */
    lateinit var animatorSet: AnimatorSet

    /**
     * Cleared by stopAnimations, so anything posted here does not outlive onPause or
     * onDestroyView.
     */
    val delayHandler = Handler(Looper.getMainLooper())

    /**
     * Set when the drag indicator animation starts and reset by stopAnimations.
     */
    var isAnimationActive = true

    /**
     * Non-null only between onCreateView and onDestroyView; getViewBinding and
     * showPreAssignDetails dereference it with !!, so they throw outside that window.
     */
    var binding: ButtonsBinding? = null

    /**
     * Reads the launch arguments into the view model and sets FLAG_KEEP_SCREEN_ON on the window,
     * which onDestroy clears again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = viewModel
        val bundle = arguments
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing argument leaves
            // bookingId at 0.
            viewModel.bookingId = bundle.getInt("booking_id")
            bundle.getBoolean("is_from_confirm_your_ride")
            viewModel.pushNotificationStatus =
                bundle.getString("push_notification_status")
            bundle.getInt("bundle_key_ride_type")
        }
        // Restores the payment mode saved for this booking
        val result = appConfig.rwCashbackDetails
        // The stored pair is used only when its first element equals this booking's id, e.g. a
        // pair for booking 41 is ignored on booking 42's screen; onViewCreated then shows and
        // clears the value.
        if (result != null && result.first == viewModel.bookingId) {
            viewModel.paymentModeCode = result.second as String
        }
        (requireContext() as FragmentActivity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Returns the inflated CoordinatorLayout; each requireChildView call throws
     * NullPointerException naming the first missing resource, so a layout missing any of these
     * views fails here rather than later. Lookups inside also blocks or on their own only check
     * presence, and their results are not kept.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Finds a required child view or fails with the missing view's resource name
        fun <T : View> requireChildView(parent: View, id: Int): T =
            ViewFinder.findChildViewById<T>(parent, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(parent.resources.getResourceName(id)))

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val view: View = inflater.inflate(R.layout.view_booking_confirmation, container, false)
        // The tv_header view is cast to ConstraintLayout below and passed twice to
        // BookingTrackingBinding, as its root and as clAdvancedCabTracking, the view that becomes
        // the bottom sheet.
        val header = requireChildView<View>(view, R.id.tv_header)
        requireChildView<Barrier>(header, 2131361901)
        requireChildView<ConstraintLayout>(header, 2131362045)
        val clAdvancedCabTracking = header as ConstraintLayout
        // Arguments are positional, so their order must match BookingTrackingBinding's parameter
        // list exactly.
        val bookingTrackingBinding = BookingTrackingBinding(
            clAdvancedCabTracking,
            clAdvancedCabTracking,
            requireChildView<ConstraintLayout>(header, 2131362054),
            requireChildView<ConstraintLayout>(header, 2131362069)
                .also { requireChildView<ConstraintLayout>(header, 2131362075) },
            requireChildView<ConstraintLayout>(header, 2131362076),
            requireChildView<ConstraintLayout>(header, 2131362091),
            requireChildView<ConstraintLayout>(header, 2131362095),
            requireChildView<ConstraintLayout>(header, 2131362100).also {
                requireChildView<ConstraintLayout>(header, 2131362102)
                requireChildView<ConstraintLayout>(header, 2131362140)
            },
            requireChildView<CardView>(header, 2131362177),
            requireChildView<Group>(header, 2131362371),
            requireChildView<Group>(header, 2131362373),
            requireChildView<Group>(header, 2131362374),
            requireChildView<Group>(header, 2131362377),
            requireChildView<Group>(header, 2131362386),
            requireChildView<Group>(header, 2131362387),
            requireChildView<Group>(header, 2131362418),
            requireChildView<Group>(header, 2131362420).also {
                requireChildView<ImageView>(header, 2131362452)
                requireChildView<ImageView>(header, 2131362521)
                requireChildView<ImageView>(header, 2131362524)
                requireChildView<ImageView>(header, 2131362525)
            },
            requireChildView<ImageView>(header, 2131362541),
            requireChildView<RTImageView>(header, 2131362580),
            requireChildView<ImageView>(header, 2131362611),
            requireChildView<ImageView>(header, 2131362666),
            requireChildView<ImageView>(header, 2131362667),
            requireChildView<NestedScrollView>(header, 2131362849),
            requireChildView<ProgressBar>(header, 2131362895)
                .also { requireChildView<TextView>(header, 2131363227) },
            requireChildView<TextView>(header, 2131363249),
            requireChildView<TextView>(header, 2131363262),
            requireChildView<TextView>(header, 2131363269),
            requireChildView<TextView>(header, 2131363271).also {
                requireChildView<TextView>(header, 2131363272)
                requireChildView<TextView>(header, 2131363278)
            },
            requireChildView<TextView>(header, 2131363323).also {
                requireChildView<TextView>(header, 2131363329)
                requireChildView<TextView>(header, 2131363336)
            },
            requireChildView<TextView>(header, 2131363370),
            requireChildView<TextView>(header, 2131363390),
            requireChildView<TextView>(header, 2131363429)
                .also { requireChildView<TextView>(header, 2131363430) },
            requireChildView<TextView>(header, 2131363459),
            requireChildView<TextView>(header, 2131363469).also {
                requireChildView<TextView>(header, 2131363549)
                requireChildView<TextView>(header, 2131363578)
            },
            requireChildView<TextView>(header, 2131363647),
            requireChildView<TextView>(header, 2131363648),
            requireChildView<View>(header, 2131363675),
            requireChildView<View>(header, 2131363682),
            requireChildView<View>(header, 2131363689),
            requireChildView<View>(header, 2131363691),
            requireChildView<View>(header, 2131363738),
            requireChildView<View>(header, 2131363746)
        )
        requireChildView<ConstraintLayout>(view, 2131362088)
        // The cast requires the layout root to be a CoordinatorLayout; setAnchorView and
        // BottomSheetBehavior.from both rely on its children having
        // CoordinatorLayout.LayoutParams.
        val binding = ButtonsBinding(
            view as CoordinatorLayout,
            bookingTrackingBinding,
            requireChildView<ConstraintLayout>(view, 2131362107)
                .also { requireChildView<CardView>(view, 2131362183) },
            requireChildView<CardView>(view, 2131362193)
                .also { requireChildView<CardView>(view, 2131362198) },
            requireChildView<FrameLayout>(view, 2131362342)
                .also { requireChildView<ImageView>(view, 2131362626) },
            requireChildView<TextView>(view, 2131363451),
            requireChildView<TextView>(view, 2131363453),
            requireChildView<TextView>(view, 2131363494)
        )
        // Stored so getViewBinding and the other helpers can reach the views until onDestroyView
        // nulls it.
        this.binding = binding
        return binding.getRoot()
    }

    /**
     * Wires the sheet, the one-time drag hint, click handlers and view model observers; observers
     * use viewLifecycleOwner, so they are removed with the view and added fresh on recreation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContactDialerFragment.setToolbarTitle(this@RTAdvancedCabTrackingFragment, null)

        // Copied to a local so the is-check smart-casts and the drawer's first menu item can be
        // renamed to the manage booking title.
        val activity = activity
        if (activity is RTDashboardActivity) {
            val item = activity.getString(R.string.menu_manage_booking)
            (activity.dashboardBinding.navigationView as NavigationView).menu.getItem(0).title = item
        }

        val viewBinding = getViewBinding()

        // Sets the BottomSheetBehavior for the screen
        val behavior = BottomSheetBehavior.from(viewBinding.clAdvancedCabTracking).apply {
            isDraggable = true
            // With hiding disabled the user can drag the sheet but never dismiss it completely.
            isHideable = false
        }
        // The listener gets the behavior and runs before the first draw, after the peek layout has
        // been measured.
        viewBinding.clPeekLayout.viewTreeObserver.addOnPreDrawListener(
            BookingSheetPreDrawListener(viewBinding, this@RTAdvancedCabTrackingFragment, behavior)
        )

        // Circular animation
        val isVisible: Boolean = RTApplication.instance.preferences.prefs.getBoolean(
            "need_to_show_drag_indicator",
            true
        )
        // The preference defaults to true, so the hint runs on the first visit; it is written
        // false after the attempt, even when the animation threw, so it runs at most once while
        // the preferences are kept.
        if (isVisible) {
            try {
                val currentBinding = binding
                if (currentBinding != null) {
                    val imgCircle: FrameLayout = currentBinding.flDragIndicator
                    val animCaught: ObjectAnimator =
                        ObjectAnimator.ofFloat(
                            imgCircle, "translationY",
                            *floatArrayOf(resources.getDimension(R.dimen.margin_min_max), -150f)
                        )
                    val animFade: ObjectAnimator =
                        ObjectAnimator.ofFloat(imgCircle, "alpha", *floatArrayOf(1f, 0f))
                    // Both animators last 1000 ms after a 3000 ms delay, so the indicator moves
                    // from margin_min_max to -150 px on translationY and fades from alpha 1 to 0
                    // between the 3 s and 4 s marks.
                    animCaught.duration = 1000L
                    animFade.duration = 1000L
                    animCaught.startDelay = 3000L
                    animFade.startDelay = 3000L
                    animatorSet = AnimatorSet().apply { playTogether(animCaught, animFade) }
                    animatorSet.addListener(AnimatorCallbacks(0, this@RTAdvancedCabTrackingFragment, currentBinding))
                    animatorSet.start()
                    isAnimationActive = true
                }
            } catch (e: Exception) {
                val message = "rounded circle animation : caught exception ".plus(e.message)
                RTApplication.getInstance().crashlytics?.recordException(e)
                Log.e(logTag, message)
            }
            RTApplication.instance.preferences.editor
                .putBoolean("need_to_show_drag_indicator", false).apply()
        }

        // Assigned before the apply block because addBottomSheetCallback below goes through this
        // field; assigning it later would leave the sheet state listener unregistered.
        bottomSheetBehavior = behavior
        getViewBinding().apply {
            // Sets Listeners
            ivShareEta.setOnClickListener(TrackingClickListener(this@RTAdvancedCabTrackingFragment, 2))
            ivBackPage.setOnClickListener(TrackingClickListener(this@RTAdvancedCabTrackingFragment, 3))
            ivShareBookingDetails.setOnClickListener(TrackingClickListener(this@RTAdvancedCabTrackingFragment, 4))
            ivCancelRide.setOnClickListener(TrackingClickListener(this@RTAdvancedCabTrackingFragment, 5))
            ivDials.setOnClickListener(TrackingClickListener(this@RTAdvancedCabTrackingFragment, 6))
            ivMessage.setOnClickListener(TrackingClickListener(this@RTAdvancedCabTrackingFragment, 7))
            bottomSheetBehavior?.addBottomSheetCallback(BookingSheetStateListener(this, this@RTAdvancedCabTrackingFragment))

            touchListener.setOnTouchListener(TouchListener(this@RTAdvancedCabTrackingFragment))
            ivVoiceNotesPlay.setOnClickListener(ViewClickHandler(1, this@RTAdvancedCabTrackingFragment, this))
            ivVoiceNotesPause.setOnClickListener(MultiClickListener(this@RTAdvancedCabTrackingFragment, 2))
            imgClose.setOnClickListener(TrackingClickListener(this@RTAdvancedCabTrackingFragment, 0))
            cvContactDriver.setOnClickListener(TrackingClickListener(this@RTAdvancedCabTrackingFragment, 1))
            tvAddTextNote.setOnClickListener(TrackingClickListener(this@RTAdvancedCabTrackingFragment, 8))
            tvAddVoiceNote.setOnClickListener(TrackingClickListener(this@RTAdvancedCabTrackingFragment, 9))
            sosCall.setOnClickListener(TrackingClickListener(this@RTAdvancedCabTrackingFragment, 10))
            // Before any booking has loaded, the alert and therefore both the content and the
            // title passed on are null.
            clDropOffEdit.setOnClickListener {
                val alert = viewModel.cabTrackingResult.value?.dropOffLocationEditAlertContent
                showDropOffEditConfirmation(alert?.content, alert?.title)
            }
        }

        // Shows the saved payment mode result once and clears it
        val viewModel = viewModel
        // The code saved in onCreate is cleared after the dialog is shown; the view model outlives
        // the view, so recreating the view does not show the dialog a second time.
        if (!viewModel.paymentModeCode.isNullOrBlank()) {
            showDialogFragment(CashbackDialogFragment().apply { arguments = BundleFactory.build("rw_cash_back_message" to viewModel.paymentModeCode) })
            viewModel.paymentModeCode = null
        }

        // Each TrackingObserver kind selects the screen update for one LiveData; messageEvent and
        // messageLive share kind 3, so both are shown the same way.
        viewModel.loadingState.observe(
            viewLifecycleOwner,
            TrackingObserver(this@RTAdvancedCabTrackingFragment, 2)
        )
        viewModel.messageEvent.observe(
            viewLifecycleOwner,
            TrackingObserver(this@RTAdvancedCabTrackingFragment, 3)
        )
        viewModel.messageLive.observe(viewLifecycleOwner, TrackingObserver(this@RTAdvancedCabTrackingFragment, 3))
        viewModel.apiErrorsEvent.observe(
            viewLifecycleOwner,
            TrackingObserver(this@RTAdvancedCabTrackingFragment, 4)
        )
        viewModel.networkError.observe(
            viewLifecycleOwner,
            TrackingObserver(this@RTAdvancedCabTrackingFragment, 5)
        )
        viewModel.cabTrackingResult.observe(
            viewLifecycleOwner,
            TrackingObserver(this@RTAdvancedCabTrackingFragment, 6)
        )
        viewModel.bookingEta.observe(
            viewLifecycleOwner,
            TrackingObserver(this@RTAdvancedCabTrackingFragment, 7)
        )
        viewModel.cabBearing.observe(
            viewLifecycleOwner,
            TrackingObserver(this@RTAdvancedCabTrackingFragment, 8)
        )
        viewModel.cabLatLng.observe(
            viewLifecycleOwner,
            TrackingObserver(this@RTAdvancedCabTrackingFragment, 9)
        )
        viewModel.waitingTime.observe(
            viewLifecycleOwner,
            TrackingObserver(this@RTAdvancedCabTrackingFragment, 10)
        )
        viewModel.showRequestAssist.observe(
            viewLifecycleOwner,
            TrackingObserver(this@RTAdvancedCabTrackingFragment, 0)
        )
        viewModel.cabStatus.observe(
            viewLifecycleOwner,
            TrackingObserver(this@RTAdvancedCabTrackingFragment, 1)
        )
    }

    /**
     * Logs the screen, hides the pickup info window, takes a wake lock and reloads the booking
     * when tracking has begun.
     */
    override fun onResume() {
        super.onResume()
        trackFragmentScreen("TrackingScreen")
        viewModel.pickupMarker?.hideInfoWindow()
        // PARTIAL_WAKE_LOCK keeps the CPU running, not the display; a new lock object is created
        // on each resume and onPause releases it.
        screenWakeLock = (requireContext().getSystemService(android.content.Context.POWER_SERVICE) as PowerManager).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RT:CabTracking")
        if (!screenWakeLock!!.isHeld()) {
            screenWakeLock!!.acquire()
        }
        val viewModel = viewModel
        // isCabTracking becomes true only in onMapReady, so a resume before the map is ready skips
        // this fetch and onMapReady performs it instead.
        if (viewModel.isCabTracking) {
            viewModel.fetchBookingDetails()
        }
    }

    /**
     * Stops audio and animations, drops pending lifecycle work, releases the wake lock and halts
     * periodic refresh, so nothing keeps running while the screen is not resumed.
     */
    override fun onPause() {
        super.onPause()
        stopVoiceNotesAudio(getViewBinding())
        lifecycleHandler.removeCallbacksAndMessages(null)
        stopAnimations()
        if (screenWakeLock != null && screenWakeLock!!.isHeld()) {
            screenWakeLock!!.release()
        }
        // Refresh restarts only when updateCabMarker posts the runnable again.
        refreshHandler.removeCallbacks(refreshRunnable)
    }

    /**
     * Removes pending animation and lifecycle work before the binding is dropped, so none of it
     * touches views that no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleHandler.removeCallbacksAndMessages(null)
        animationHandler.removeCallbacksAndMessages(null)
        // Cleared after the handler is emptied, so the next location event starts a new animation
        // without trying to remove a stale one.
        markerAnimationTask = null
        stopAnimations()
        binding = null
    }

    override fun onDestroy() {
        // activity may already be null here, in which case the flag set in onCreate is not
        // cleared.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    /**
     * Rebinds whatever result the view model holds; with nothing loaded yet it passes null.
     */
    override fun refreshBookingDetails() {
        bindBookingDetails(viewModel.cabTrackingResult.value)
    }

    override fun onAmountChanged(amount: Int?) = Unit

    override fun onCameraMoveStarted(mode: Int) = Unit

    /**
     * Changes the notes on the current result and assigns the same object back, so the
     * cabTrackingResult observers run again; with no result loaded, null is set again.
     */
    override fun onNotesUpdated(note: RTBookingNotes?) {
        val viewModel = viewModel
        val value = viewModel.cabTrackingResult.value
        value?.notes = note
        viewModel.cabTrackingResult.value = value
    }

    /** Shows [booking] on the sheet and the map, as a loaded booking is (CabTrackingCallback kind 6). */
    fun bindBookingDetails(booking: RTBookingResponse?) = CabTrackingCallback(this, 6).invoke(booking)

    /** Returns the ViewBinding provided to us in [onCreateView] */
    fun getViewBinding(): BookingTrackingBinding = binding!!.bottomLayoutAdvancedCabTrackingDetail

    /**
     * T is cast to RTBookingResponse, so a non-null value of another type throws
     * ClassCastException; a null value keeps the current result, and in both cases the booking is
     * reloaded with isPaymentPending set.
     */
    override fun <T> onPaymentUpdated(value: T, message: String?) {
        val viewModel = viewModel
        if (value != null) {
            viewModel.cabTrackingResult.value = value as RTBookingResponse
        }
        viewModel.isPaymentPending = true
        viewModel.fetchBookingDetails()
        if (message != null) {
            showMessage(this, message)
        }
    }

    override fun onPaymentDismissed() = Unit

    /** The drop is edited on the place search (BaseTrackingFragment.openDropOffSearch); its answer reloads the booking. */
    override fun onEditDropLocationConfirmed() = openDropOffSearch(viewModel.cabTrackingResult.value)

    /**
     * Reloads the booking so the sheet reflects any changes made while the details were open.
     */
    override fun onBookingDetailsClosed() = viewModel.fetchBookingDetails()

    /**
     * Always leaves with status "cancelled"; the response argument is not read.
     */
    override fun onBookingCancelled(bookingResponse: RTBookingResponse?) {
        startManageBookingActivity("cancelled")
    }

    /**
     * Looks up the child map fragment by id, then disables the my-location button, loads the
     * booking and turns tracking on.
     */
    override fun onMapReady() {
        mapFragment = childFragmentManager.findFragmentById(R.id.fragment_map) as RTMapFragment?
        map = mapFragment?.googleMap
        mapFragment?.isForeground = false
        showCurrentUserLocation()
        map?.getUiSettings()?.isMyLocationButtonEnabled = false
        viewModel.fetchBookingDetails()
        map?.setOnMarkerClickListener(this@RTAdvancedCabTrackingFragment)
        // Set after the fetch call and before setMarkerBounds, so setMarkerBounds takes the
        // tracking branch, which does nothing until a cab marker exists.
        viewModel.isCabTracking = true
        setMarkerBounds()
        // Kind 4 of CabTrackingCallback runs once the map has finished loading.
        map?.setOnMapLoadedCallback(CabTrackingCallback(this@RTAdvancedCabTrackingFragment, 4))
    }

    override fun onCameraIdle() = Unit

    /**
     * Any marker click raises the pickup info window when pickup text exists; z-index 1 draws that
     * marker above markers at the default 0.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val viewModel = viewModel
        if (!viewModel.pickupInfoText.isNullOrBlank()) {
            viewModel.pickupMarker?.showInfoWindow()
            viewModel.pickupMarker?.setZIndex(1f)
        }
        // Returning false lets the map's default click behavior, centring on the clicked marker
        // and showing its info window, run as well.
        return false
    }

    /**
     * Hides the voice note controls, shows the audio progress and releases the player
     */
    fun stopVoiceNotesAudio(viewBinding: BookingTrackingBinding) {
        // Releases and nulls the player so a later initMediaPlayer builds a new one; the play and
        // pause buttons are hidden and the progress bar shown until that happens.
        if (mediaPlayer != null) {
            viewModel
            makeGone(viewBinding.ivVoiceNotesPause)
            makeGone(viewBinding.ivVoiceNotesPlay)
            showView(viewBinding.pbAudioPlay)
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * Prepares the booking's voice note again when its player was released (the play button, ViewClickHandler kind 1);
     * the play button shows once it is ready.
     */
    fun initMediaPlayer() {
        val voiceNote = viewModel.cabTrackingResult.value?.notes?.voiceNote
        // Returns without doing anything when a player already exists or the booking has no voice
        // note URL.
        if (mediaPlayer != null || voiceNote.isNullOrBlank()) return
        val viewBinding = getViewBinding()
        makeGone(viewBinding.ivVoiceNotesPlay)
        showView(viewBinding.pbAudioPlay)
        // When setDataSource throws, the player is released, the controls are restored and the
        // exception is rethrown before the assignment completes, so mediaPlayer stays null and a
        // later call can try again.
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build())
            try {
                setDataSource(voiceNote)
            } catch (e: Exception) {
                release()
                makeGone(viewBinding.pbAudioPlay)
                showView(viewBinding.ivVoiceNotesPlay)
                throw e
            }
            setOnPreparedListener(AudioPreparedListener(viewBinding))
            setOnCompletionListener(PlaybackCompletionListener(1, viewBinding, viewModel))
            // Preparation is asynchronous; the player cannot start until AudioPreparedListener is
            // called.
            prepareAsync()
        }
    }

    /**
     * Pauses the voice note while it is playing and shows the play button again
     */
    fun pauseVoiceNotesAudio() {
        // Does nothing when there is no player or it is not playing; the paused player is kept, so
        // initMediaPlayer returns early on the next play.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.pause()
            viewModel
            val viewBinding = getViewBinding()
            makeGone(viewBinding.ivVoiceNotesPause)
            showView(viewBinding.ivVoiceNotesPlay)
        }
    }

    /**
     * Places the cab marker and restarts the periodic refresh when the driver position is known
     */
    fun updateCabMarker(
        markerTitle: String?,
        latitude: String?,
        longitude: String?,
        rotation: String?,
        startRefresh: Boolean
    ) {
        // Always cancels the pending refresh first, so this path leaves at most one post queued.
        val viewModel = viewModel
        refreshHandler.removeCallbacks(refreshRunnable)
        // Refresh restarts only when both driver coordinates are non-blank and the caller asks for
        // it; the first run happens on the next main-looper pass, not after a delay.
        if (!viewModel.driverLat.isNullOrBlank() && !viewModel.driverLng.isNullOrBlank() && startRefresh) {
            refreshHandler.post(refreshRunnable)
        }
        // Callers hand the cab's bearing first and its type fourth (CabTrackingCallback kind 6)
        viewModel.cabMarker = mapFragment?.addCabMarker(latitude, longitude, markerTitle, rotation)
        // Refits the camera now that the cab marker may have moved or been created.
        setMarkerBounds()
    }

    /**
     * Adds the pickup marker and remembers its position for the camera bounds
     */
    fun addPickupMarker(iconResId: Int, latitude: String?, longitude: String?, useInfoWindow: Boolean) {
        // The position is added to routePoints even when no marker options come back, in which
        // case null is added; moveCameraToBounds skips null entries.
        val viewModel = viewModel
        val markerOptions = mapFragment?.addIconMarker(iconResId, latitude, longitude)
        viewModel.routePoints.add(markerOptions?.position)
        val marker = if (markerOptions != null) map?.addMarker(markerOptions) else null
        viewModel.pickupMarker = marker
        if (useInfoWindow && marker != null) {
            // The adapter is set on the whole map, so it applies to every marker's info window,
            // not only the pickup marker's.
            map?.setInfoWindowAdapter(MapInfoWindowHolder(requireContext()))
        }
    }

    /**
     * Shows [title] on the pickup marker, or hides its info window when there is none
     */
    fun updatePickupMarkerTitle(title: String?) {
        // Does nothing until addPickupMarker has stored a marker.
        val marker = viewModel.pickupMarker
        if (marker != null) {
            if (!title.isNullOrBlank()) {
                marker.setTitle(title)
                marker.showInfoWindow()
                marker.setZIndex(1f)
            } else {
                marker.hideInfoWindow()
            }
        }
    }

    /**
     * Shows or hides the pre-assign details and re-anchors the OTP card accordingly
     */
    fun showPreAssignDetails(message: String?, isPreAssign: Boolean) {
        // In pre-assign mode the details card sits on the sheet and the OTP card sits on the
        // details card; otherwise the OTP card anchors to the sheet directly and the stored
        // pre-assign text and time are cleared.
        val binding = binding!!
        val cvOtpDetails = binding.cvOtpDetails
        val bottomLayout = binding.bottomLayoutAdvancedCabTrackingDetail
        val clPreAssignDetails = binding.clPreAssignDetails
        if (isPreAssign) {
            setAnchorView(clPreAssignDetails, bottomLayout.root.id)
            setAnchorView(cvOtpDetails, clPreAssignDetails.id)
            showView(clPreAssignDetails)
            // A null message keeps whatever text the card already shows.
            if (message != null) {
                binding.tvPreAssignDetails.text = message
            }
        } else {
            setAnchorView(cvOtpDetails, bottomLayout.root.id)
            makeGone(clPreAssignDetails)
            val viewModel = viewModel
            viewModel.preAssignText = null
            viewModel.preAssignTime = null
        }
    }

    /**
     * Matching ignores case; CLEAR_CAB opens the manage screen as "upcoming", while completed and
     * cancelled pass the status as received, e.g. "Completed" keeps its capital. Any other status
     * only reloads the booking.
     */
    @Subscriber(threadMode = ThreadMode.MAIN)
    fun onBookingStatusChangedEvent(bookingStatusChange: BookingStatusChangedEvent) {
        RTApplication.isAppVisible = false
        val currentStatus = bookingStatusChange.status

        when {
            "CLEAR_CAB".equals(currentStatus, ignoreCase = true) ->
                startManageBookingActivity("upcoming")
            "completed".equals(currentStatus, ignoreCase = true) ->
                startManageBookingActivity(currentStatus)
            "cancelled".equals(currentStatus, ignoreCase = true) ->
                startManageBookingActivity(currentStatus)
            else -> viewModel.fetchBookingDetails()
        }
    }

    @Subscriber(threadMode = ThreadMode.MAIN)
    fun bookingStartedEvent(event: BookingStartedEvent) {
        if ("TRIP_STARTED".equals(event.status, ignoreCase = true)) {
            // A null id gives null, which never equals the Int bookingId, so events without an id
            // or for other bookings are ignored.
            val trackingBookingId = event.bookingId?.toInt()
            if (trackingBookingId == viewModel.bookingId) {
                RTApplication.isAppVisible = false
                viewModel.pickupMarker?.hideInfoWindow()
            }
        }
    }

    /**
     * Only the first location in the list is used; an empty or missing list leaves the marker and
     * camera unchanged.
     */
    @Subscriber(threadMode = ThreadMode.MAIN)
    fun onCabTrackingEvent(updateEvent: CabTrackingResult) {
        val cabLatLngList = updateEvent.response.locationDataList
        val cabLatLng = cabLatLngList?.firstOrNull()
        val viewModel = viewModel
        if (cabLatLng != null) {
            viewModel.cabLat = cabLatLng.latitude.toString()
            viewModel.cabLng = cabLatLng.longitude.toString()
            try {
                // The previous animation is removed before a new one starts, so two runnables
                // never move the same marker at once.
                if (markerAnimationTask != null) {
                    animationHandler.removeCallbacks(markerAnimationTask!!)
                }
                markerAnimationTask = null
                // false selects the 10000 ms camera animation in moveCameraToBounds, so the camera
                // drifts slowly toward the new fit.
                moveCameraToBounds(
                    cabLatLng.latitude.toString(),
                    cabLatLng.longitude.toString(),
                    false
                )
                // The runnable interpolates linearly from the marker's current position and
                // rotation toward the new location, timed from this uptime; both start values are
                // null when no cab marker exists yet.
                val startTime = SystemClock.uptimeMillis()
                val startPosition: LatLng? = viewModel.cabMarker?.getPosition()
                val startRotation: Float? = viewModel.cabMarker?.getRotation()
                markerAnimationTask = CabMoveRunnable(startPosition, startTime, LinearInterpolator(), cabLatLng, startRotation, viewModel, this, 0)
                animationHandler.post(markerAnimationTask!!)
            } catch (e: Exception) {
                Log.e(logTag, "animateMarker: Caught Exception: ".plus(e.message))
            }
        }
    }

    /**
     * Replaces this screen and opens the manage booking screen with the given booking status
     */
    fun startManageBookingActivity(actionType: String?) {
        (requireActivity() as NavigationAwareReceiver).replaceFragment(NearByCabsFragment().apply { arguments = null }, false, R.id.container)
        val viewModel = viewModel
        // The host activity must be a NavigationAwareReceiver or the cast above throws; the
        // container is switched to NearByCabsFragment before the manage booking activity is
        // started with the booking id, the status and the push status.
        startActivityFromFragment(
            this@RTAdvancedCabTrackingFragment,
            RTManageBookingActivity::class.java,
            BundleFactory.bundleOf(
                "booking_id" to viewModel.bookingId,
                "booking_status" to actionType,
                "push_notification_status" to viewModel.pushNotificationStatus
            )
        )
    }

    /**
     * Moves the camera so that the route points and the given position are visible
     */
    fun moveCameraToBounds(latitude: String?, longitude: String?, animateCabMarker: Boolean) {
        // Fits the camera around every non-null route point plus the given position, animated over
        // 2000 or 10000 ms.
        val viewModel = viewModel
        val viewTreeObserver = getViewBinding().clAdvancedCabTracking.viewTreeObserver
        // Remove then add keeps exactly one registration of the shared listener.
        viewTreeObserver?.removeOnGlobalLayoutListener(boundsLayoutListener)
        viewTreeObserver?.addOnGlobalLayoutListener(boundsLayoutListener)

        val boundsBuilder = LatLngBounds.Builder()
        for (latLng in viewModel.routePoints) {
            latLng ?: continue
            boundsBuilder.include(latLng)
        }
        val isCabLatLngValid = !latitude.isNullOrBlank() && !longitude.isNullOrBlank()
        if (isCabLatLngValid) {
            boundsBuilder.include(LatLng(checkNotNull(latitude).toDouble(), checkNotNull(longitude).toDouble()))
        }

        // build throws IllegalStateException when nothing was included, which happens only with no
        // route points and no valid position.
        val bounds = boundsBuilder.build()
        // true gives 2000 ms, as used by setMarkerBounds, and false gives 10000 ms, as used for
        // live location updates.
        val showMarkerBounds = if (animateCabMarker) 2000 else 10000
        map?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(bounds, 100), showMarkerBounds,
            null
        )
    }

    /**
     * setMarkerBounds: fits the camera to the cab marker while tracking, otherwise shows the user's location
     */
    fun setMarkerBounds() {
        // While tracking, refits around the cab marker's current position and does nothing until
        // that marker exists; before tracking it falls back to the user's location. Exceptions are
        // logged only.
        try {
            val viewModel = viewModel
            if (viewModel.isCabTracking) {
                val cabMarker = viewModel.cabMarker
                if (cabMarker != null) {
                    moveCameraToBounds(
                        cabMarker.getPosition().latitude.toString(),
                        cabMarker.getPosition().longitude.toString(),
                        true
                    )
                }
            } else {
                showCurrentUserLocation()
            }
        } catch (e: Exception) {
            Log.e(logTag, "setMarkerBounds: Caught Exception: ".plus(e.message))
        }
    }

    /**
     * Anchors [view] to the top of the view with [theAnchorId]
     *
     * @param view
     * @param theAnchorId
     */
    fun setAnchorView(view: View, theAnchorId: Int) {
        // The cast fails unless the parent is a CoordinatorLayout; the failure is logged and
        // recorded, and the view keeps its old anchor.
        try {
            val layoutParams =
                view.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.anchorId = theAnchorId
            layoutParams.gravity = Gravity.TOP
            // Reassigning the params requests a new layout so the change takes effect.
            view.layoutParams = layoutParams
        } catch (e: Exception) {
            val message = "setAnchorView : Caught Exception ".plus(e.message)
            RTApplication.getInstance().crashlytics?.recordException(e)
            Log.e(logTag, message)
        }
    }

    /**
     * Enables the my-location layer when location permission is granted and location is enabled
     */
    fun showCurrentUserLocation() {
        // Screen tracking is logged on every call, including the calls from onMapReady and
        // setMarkerBounds.
        trackFragmentScreen("CabTrackingPopOverScreen")
        try {
            if (ActivityStateUtils.hasLocationPermission(requireContext()) &&
                ActivityStateUtils.isLocationEnabled(requireContext())
            ) {
                // The my-location layer is turned on only after the permission check succeeds and
                // location is switched on.
                permissionChecker.value.requestLocationUpdates(Looper.getMainLooper())
                map?.setMyLocationEnabled(true)
                return
            }
            Log.d(logTag, "showCurrentUserLocation: permission is denied")
        } catch (e: Exception) {
            val message = "showCurrentUserLocation: caught exception: " + e.message + " "
            RTApplication.getInstance().crashlytics?.recordException(e)
            Log.e(logTag, message)
        }
    }

    /** Shows the drag indicator's circle once its animation starts moving (AnimatorCallbacks kind 0). */
    fun startAnimation(binding: ButtonsBinding) = showView(binding.flRoundedCircle)

    /**
     * Cancels the drag indicator animation and any pending delayed work
     */
    fun stopAnimations() {
        // Cancelling only a started set avoids touching an animator that never ran; the delayed
        // handler is emptied and the active flag reset either way.
        if (::animatorSet.isInitialized) {
            if (animatorSet.isStarted) {
                animatorSet.cancel()
            }
        }
        delayHandler.removeCallbacksAndMessages(null)
        isAnimationActive = false
    }

}
