/*
 * Bundles many unrelated behaviours behind one class: the integer kind picks what an instance
 * does, and the two untyped slots, object and field, hold that behaviour's state and are cast on
 * every use. The callback methods branch on kind to send geocoding results into view models.
 * Kind 26 is the toolbar layout's binding (the toolbar in object, its title in field); the
 * rating listener drives the rating screen's question list. Constructors and bind() fix kind and fill the
 * slots, so each method works only on an instance built for it; on any other instance its casts
 * fail.
 */
package app.network

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinorel.sytenor.R
import com.prinorel.sytenor.push_notification.RTFirebaseMessagingService
import com.prinorel.sytenor.repository.network.responses.RTGeocodingResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTSyncResponse
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import com.prinorel.sytenor.repository.network.responses.RatingQuestion
import com.prinorel.sytenor.widgets.RTEmojiRatingBar
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.appbar.MaterialToolbar
import app.tour.TourRatingAdapter as RatingQuestionsAdapter
import listener.ClickListener
import com.prinorel.sytenor.databinding.RatingFragmentBinding as FragmentRatingBinding
import app.obdelin.LocationViewModel
import app.places.RolloutViewModel as DropLocationViewModel
import app.analytics.hideView as collapse
import app.analytics.hideView as hide
import app.analytics.isNonEmptyList as isNotNullOrEmpty
import app.analytics.showView as show
import app.rating.RatingFragment
import app.rating.RatingViewModel
import app.core.AppContainer as Helpers
import app.ui2.RatingBarChangeListener

/**
 * Multi-purpose holder: the [kind] selects which behaviour an instance provides, while
 * [object] and [field] hold the state that behaviour works on.
 */
class ToolbarBinding(
    public val kind: Int,
    public var `object`: Any?,
    public var field: Any?
) : RatingBarChangeListener, ClickListener {

    /**
     * Handles a successful result according to kind. Kinds 4 and 9 expect a geocoding response
     * with the RTPlace in field.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            4 -> {
                val viewModel = `object` as DropLocationViewModel
                // Loading is cleared before the place is touched, so the indicator stops even when
                // the result has no coordinates.
                viewModel.loadingState.value = false
                val addressComponents = (result as RTGeocodingResponse).results
                val place = field as RTPlace?
                if (isNotNullOrEmpty(addressComponents)) {
                    val location = addressComponents?.get(0)?.geometry?.location
                    place!!.latitude = location?.lat.toString()
                    place.longitude = location?.lng.toString()
                }
                viewModel.selectedPlace.value = place
            }
            9 -> {
                val viewModel = `object` as LocationViewModel
                viewModel.loadingState.value = false
                val addressComponents = (result as RTGeocodingResponse).results
                val place = field as RTPlace?
                if (isNotNullOrEmpty(addressComponents)) {
                    val components = addressComponents?.get(0)?.addressComponents
                    place!!.addressComponents = components
                    val location = addressComponents?.get(0)?.geometry?.location
                    place.latitude = location?.lat.toString()
                    place.longitude = location?.lng.toString()
                }
                viewModel.updateDropLocation(place!!, "geo_data", "places_api")
            }
        }
    }

    /**
     * Kinds 4 and 9 hand the place to the view model's own failure handler.
     */
    override fun onError(msg: String?) {
        when (kind) {
            4 -> (`object` as DropLocationViewModel).emitPlaceFailure(field as RTPlace)
            9 -> (`object` as LocationViewModel).reportGeocodeError(field as RTPlace)
        }
    }

    /**
     * Handles a list of errors exactly as onError handles a message; the list itself is never
     * read.
     */
    override fun onErrors(errors: ArrayList<*>) {
        when (kind) {
            4 -> (`object` as DropLocationViewModel).emitPlaceFailure(field as RTPlace)
            9 -> (`object` as LocationViewModel).reportGeocodeError(field as RTPlace)
        }
    }

    /**
     * The icon is set before the description, so a resId of 0 restores the description captured
     * when this instance was built from a Toolbar.
     */
    fun applyNavigationIcon(navigationIcon: Drawable?, resId: Int) {
        (`object` as Toolbar).navigationIcon = navigationIcon
        applyNavigationDescription(resId)
    }

    fun applyNavigationDescription(resId: Int) {
        // resId 0 means no resource was given, so the saved CharSequence in field is used instead,
        // and it may be null.
        if (resId == 0) (`object` as Toolbar).setNavigationContentDescription(field as CharSequence?)
        else (`object` as Toolbar).setNavigationContentDescription(resId)
    }

    /**
     * The context comes from the wrapped toolbar, so object must be a Toolbar for this call.
     */
    fun context(): Context {
        return (`object` as Toolbar).context
    }

    fun isAvailable(): Boolean {
        return true
    }

    /**
     * Stores the new rating first. Submit is then enabled from the rating bar's own value rather
     * than from ratingCount, so it stays off while the bar shows zero.
     */
    override fun onRatingChanged(ratingCount: Int) {
        val fragment = `object` as RatingFragment
        fragment.viewModel.rating = ratingCount.toFloat()
        val binding = fragment.binding!!
        val enabled = (binding.cabRatingBar as RTEmojiRatingBar).rating > 0
        binding.btnSubmit.isEnabled = enabled

        // A positive rating shows the question group and loads the questions for that rating. Zero
        // or less collapses the group instead, and that branch needs field to be the fragment's
        // FragmentRatingBinding.
        if (ratingCount > 0) {
            // Questions are keyed by the rating as a string, so a rating of 4 looks up "4". A
            // missing key leaves the selection and the adapter as they were.
            val r = ratingCount.toString()
            val ratingBinding = fragment.binding!!
            show(ratingBinding.groupDriverRating)
            hide(ratingBinding.viewDisableCabRating)

            val viewModel = fragment.viewModel
            @Suppress("UNCHECKED_CAST")
            val ratingQuestions = viewModel.questionsByRating[r] as List<RatingQuestion>?
            if (ratingQuestions != null) {
                // Clears earlier picks so that switching ratings starts with no question selected.
                // These same objects then become selectedQuestions.
                for (question in ratingQuestions) {
                    question.isSelected = false
                }

                viewModel.selectedQuestions = ratingQuestions
                val currentAdapter = fragment.driverRatingQuestionsAdapter
                // The adapter is created once and reused: later calls only swap its list and
                // refresh every row, so the RecyclerView setup below runs a single time.
                if (currentAdapter != null) {
                    currentAdapter.questions = ratingQuestions
                    currentAdapter.notifyDataSetChanged()
                } else {
                    val ratingQuestionsAdapter = RatingQuestionsAdapter()
                    ratingQuestionsAdapter.questions = ratingQuestions
                    fragment.driverRatingQuestionsAdapter = ratingQuestionsAdapter
                    ratingBinding.rvDriverRatingQuestions.run {
                        isNestedScrollingEnabled = false
                        // The flexbox layout manager places questions in wrapping rows. Nested
                        // scrolling is turned off for this list.
                        layoutManager = FlexboxLayoutManager(fragment.requireContext())
                        adapter = fragment.driverRatingQuestionsAdapter
                    }
                }
            }
        } else {
            collapse((field as FragmentRatingBinding).groupDriverRating)
        }
    }

    /** Kind 26 (an activity's toolbar): the toolbar itself. */
    val toolbar: MaterialToolbar get() = `object` as MaterialToolbar

    /** Kind 17 (phone-booking screen): the included toolbar's binding in object, the city list in field. */
    val includeToolbar: Any? get() = `object`
    val phoneList: Any? get() = this.field

    companion object {
        /**
         * The root must itself be a MaterialToolbar with a titleTv child; otherwise a
         * NullPointerException naming that id's resource name is thrown. The result is kind 26,
         * with the toolbar in object and the title view in field.
         */
        @JvmStatic
        fun bind(rootView: View): ToolbarBinding {
            val toolbar = rootView as MaterialToolbar
            val titleTv = Helpers.findChildView<TextView>(rootView, R.id.titleTv) ?: run {
                val missingId = rootView.getResources().getResourceName(R.id.titleTv)
                throw java.lang.NullPointerException("Missing required view with ID: ".plus(missingId))
            }

            return ToolbarBinding(26, toolbar, titleTv)
        }
    }

    /**
     * Kind 0 wraps a toolbar and saves its current navigation description in field, so
     * applyNavigationDescription(0) can restore it later.
     */
    constructor(`object`: Toolbar) : this(0, `object`, null) {
        `object`.navigationIcon
        field = `object`.navigationContentDescription
    }

    /**
     * Kind 28 keeps the context, with a fixed cache directory name in field.
     */
    constructor(context: Context) : this(28, context, "image_manager_disk_cache")

    /**
     * Any kind given alone gets two empty hash maps.
     */
    constructor(kind: Int) : this(kind, null, null) {
        `object` = HashMap<Any, Any>()
        field = HashMap<Any, Any>()
    }

    /**
     * The flag is not stored, and both slots start null.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * parent is not kept: value goes to object and view goes to field.
     */
    constructor(parent: ViewGroup, value: Any?, view: View, kind: Int) : this(kind, value, view)

    /**
     * The arguments are swapped, so first goes to object and second to field; the flag is ignored.
     */
    constructor(second: Any?, first: Any?, kind: Int, flag: Boolean) : this(kind, first, second)

    /**
     * Kind 16 keeps only the nested binding and the image view; the layout and the container are
     * not stored.
     */
    constructor(layout: ConstraintLayout, container: FrameLayout, binding: ToolbarBinding, imageView: ImageView) :
        this(16, binding, imageView)

}

// RatingFragment's driver-rating half under the names onRatingChanged reads (the cab half is ImageViewBinding's)
private var RatingViewModel.rating: Float?
    get() = minRating
    set(value) { minRating = value }
private val RatingViewModel.questionsByRating: Map<Any, Any> get() = ratingLabels
private var RatingViewModel.selectedQuestions: List<RatingQuestion>
    get() = questions
    set(value) { questions = value }
private var RatingQuestion.isSelected: Boolean
    get() = isChecked
    set(value) { isChecked = value }
private var RatingFragment.driverRatingQuestionsAdapter: RatingQuestionsAdapter?
    get() = questionsAdapter
    set(value) { questionsAdapter = value }
private var RatingQuestionsAdapter.questions: List<Any?>
    get() = items
    set(value) { items = value }
