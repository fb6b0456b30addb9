/*
 * Shows the rating screen: the driver and vehicle from the fragment arguments, two emoji rating
 * bars, two question lists and a submit button. onCreate copies the arguments into the view model,
 * and onCreateView inflates and binds the views. onViewCreated fills the header, wires the
 * listeners, subscribes the observers and starts loading the questions. Results reach the fragment
 * through RatingCallback. The success dialog's positive button closes the host activity.
 */
package app.rating

import app.tour.TourRatingAdapter as RatingQuestionsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import api.ResponseErrorCallback as ApiCallback
import app.network2.NetworkState
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout
import com.prinorel.sytenor.widgets.RTEmojiRatingBar
import com.prinorel.sytenor.widgets.RTImageView
import com.prinorel.sytenor.widgets.RTMaterialButton
import app.rating.RatingQuestionsHandler as CompositeHolder
import app.booking3.ContactDialerFragment as BaseFragment
import app.booking3.ObservableValue as SingleLiveEvent
import com.prinorel.sytenor.databinding.RatingFragmentBinding
import app.ui.CallbackLambda as ValueHandler
import app.network2.NetworkClients
import app.ui.lists.FunctionObserver
import app.network.ToolbarBinding as RatingChangeHandler
import app.ui.click.ScreenClickListener as ClickHandler
import app.dispatch3.ImageViewBinding as CompositeHandler
import text.valueOrDefault
import app.analytics.VehicleUiUtils.isAutoCategory as isAutoRickshaw
import app.analytics.trackFragmentClick as logEvent
import app.analytics.trackFragmentScreen as logScreenView
import app.analytics.VehicleUiUtils.getVehicleIcon as vehicleIcon
import app.core.AppContainer as ViewLookup

class RatingFragment : BaseFragment() {
    
    /**
     * binding is non-null only between onCreateView and onDestroyView. onViewCreated dereferences
     * it with !!, so that method relies on running inside this window.
     */
    var binding: RatingFragmentBinding? = null
    val viewModel: RatingViewModel by viewModels()
    
    var extraQuestionsAdapter: RatingQuestionsAdapter? = null
    var questionsAdapter: RatingQuestionsAdapter? = null

    override fun onPositiveClick(tag: String?) {
        // Only the rating-success tag is handled. Any other tag, or null, does nothing.
        when (tag) {
            "alert_key_submit_rating_success" -> {
                logEvent(
                    this,
                    "RateScreen",
                    "PositiveButtonSubmitRatingSuccess"
                )
                (requireContext() as FragmentActivity).finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, every view-model field stays null. With arguments, getInt returns 0
        // for an absent booking_id, so bookingId is never left null. A missing driver name falls
        // back to a string resource.
        arguments?.let { args ->
            viewModel.apply {
                bookingId = args.getInt("booking_id")
                cabType = args.getString("bundle_key_cab_type")
                driverName = args.getString("bundle_key_driver_name") ?: getString(2131951897)
                driverImage = args.getString("bundle_key_driver_image")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with attachToRoot set to false, so the fragment's container attaches the
        // returned view.
        val view = inflater.inflate(2131558615, container, false)
        // missingId is updated before each lookup. If a lookup fails and run exits early,
        // missingId still holds the ID of the view that was not found.
        var missingId = 2131362002
        run {
            val button = ViewLookup.findChildViewById(view, missingId) as RTMaterialButton? ?: return@run
            missingId = 2131362182
            // Some views are only checked for presence and are not kept in the binding.
            ViewLookup.findChildViewById(view, missingId) as CardView? ?: return@run
            missingId = 2131362188
            ViewLookup.findChildViewById(view, missingId) as CardView? ?: return@run
            missingId = 2131362268
            ViewLookup.findChildViewById(view, missingId) as RTElevatedConstraintLayout? ?: return@run
            missingId = 2131362385
            val firstGroup = ViewLookup.findChildViewById(view, missingId) as Group? ?: return@run
            missingId = 2131362396
            val secondGroup = ViewLookup.findChildViewById(view, missingId) as Group? ?: return@run
            missingId = 2131362537
            val vehicleImage = ViewLookup.findChildViewById(view, missingId) as ImageView? ?: return@run
            missingId = 2131362580
            val driverPhoto = ViewLookup.findChildViewById(view, missingId) as RTImageView? ?: return@run
            missingId = 2131362949
            val firstRatingBar = ViewLookup.findChildViewById(view, missingId) as RTEmojiRatingBar? ?: return@run
            missingId = 2131362952
            val secondRatingBar = ViewLookup.findChildViewById(view, missingId) as RTEmojiRatingBar? ?: return@run
            missingId = 2131363003
            val firstList = ViewLookup.findChildViewById(view, missingId) as RecyclerView? ?: return@run
            missingId = 2131363008
            val secondList = ViewLookup.findChildViewById(view, missingId) as RecyclerView? ?: return@run
            missingId = 2131363121
            val scrollView = ViewLookup.findChildViewById(view, missingId) as ScrollView? ?: return@run
            missingId = 2131363319
            ViewLookup.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = 2131363321
            val firstText = ViewLookup.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = 2131363342
            ViewLookup.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = 2131363343
            ViewLookup.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = 2131363369
            ViewLookup.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = 2131363370
            val secondText = ViewLookup.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = 2131363701
            val divider = ViewLookup.findChildViewById<View>(view, missingId) ?: return@run
            // The root view must be a ConstraintLayout, or this cast throws.
            val root = view as ConstraintLayout
            binding = RatingFragmentBinding(
                root,
                button, firstGroup, secondGroup, vehicleImage, driverPhoto,
                firstRatingBar, secondRatingBar, firstList, secondList, scrollView, firstText,
                secondText, divider
            )
            // Returning here skips the throw below. Control only falls out of run when a lookup
            // has failed.
            return root
        }
        // Turns the failed ID into its resource name so the message names the missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not keep destroyed views alive.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to the screen logs the screen view again.
        logScreenView(this, "RateScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        BaseFragment.setToolbarTitle(this, getString(2131952351))

        val ratingViewModel = viewModel
        binding!!.apply {
            tvHeader.text = valueOrDefault(ratingViewModel.cabType, "?")
            driverName.text = valueOrDefault(ratingViewModel.driverName, "?")
            vehicleTypeImage.setImageDrawable(
                vehicleIcon(
                    requireContext(),
                    ratingViewModel.cabType,
                    null
                )
            )

            // The photo loads only when an image URL was passed. Otherwise ivDriverPhoto is left
            // untouched.
            ratingViewModel.driverImage
                ?.let { url -> ivDriverPhoto.loadImage(url, DiskCacheStrategy.AUTOMATIC) }
        }

        binding!!.apply {
            buttonSubmitFeedback.setOnClickListener(ClickHandler(this@RatingFragment, 11))
            // Each rating-bar listener receives both the fragment and the binding.
            cpbBasic.setOnRatingBarChangeListener(CompositeHandler(3, this@RatingFragment, this))
            cpbCab.setOnRatingBarChangeListener(RatingChangeHandler(2, this@RatingFragment, this))
        }

        // Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        // RatingCallback kinds 0 to 4 cover loading, message, API errors, network error and
        // string-resource error, and kind 5 handles the submit response. Reading .value on the two
        // lazy properties creates their holders on first access.
        viewModel.apply {
            loadingState.observe(viewLifecycleOwner, FunctionObserver(19, RatingCallback(this@RatingFragment, 0)))
            messageEvent.observe(viewLifecycleOwner, FunctionObserver(19, RatingCallback(this@RatingFragment, 1)))
            apiErrorsEvent.observe(viewLifecycleOwner, FunctionObserver(19, RatingCallback(this@RatingFragment, 2)))
            completionEvent.observe(viewLifecycleOwner, FunctionObserver(19, RatingCallback(this@RatingFragment, 3)))
            lazyEvent.observe(viewLifecycleOwner, FunctionObserver(19, RatingCallback(this@RatingFragment, 4)))
            (stateLiveData.value as MutableLiveData<*>)
                .observe(viewLifecycleOwner, FunctionObserver(19, ValueHandler(this, 11)))
            (submitFlow.value as SingleLiveEvent<*>)
                .observe(viewLifecycleOwner, FunctionObserver(19, RatingCallback(this@RatingFragment, 5)))
        }

        viewModel.apply {
            // Questions are requested for "auto" or "cab", depending on cabType.
            val vehicleType = if (isAutoRickshaw(cabType)) "auto" else "cab"
            // Loading is switched on before the request is queued. The response goes to
            // CompositeHolder through ApiCallback.
            loadingState.value = true
            val callback = ApiCallback(CompositeHolder(this, 14))
            NetworkState.enqueueCall(
                NetworkClients.userService().getRatingQuestions(vehicleType, true),
                callback
            )
        }
    }
}
