/*
 * One class acts as a shared holder and as several different callbacks, and kind decides which one
 * each instance is. Each constructor puts specific objects into payload and extra, and each method
 * casts them back to the types it expects. Calling a method on an instance built for another
 * purpose throws ClassCastException. The location-validation callbacks update a RolloutViewModel
 * for kind 3 and a LocationViewModel for any other kind, and most of them clear
 * RemoteRequests.validateCall. The other members cover emoji span filtering, load callbacks
 * forwarded to an AddressDetails generator, rating changes, transport backend lookup, digest key
 * caching, write-lock release, animation frames and analytics routing.
 */
package app.dispatch3

import app.ui2.RatingBarChangeListener



import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import com.prinorel.sytenor.repository.network.error.RTValidateLocationErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTValidateLocationResponse
import com.prinorel.sytenor.repository.network.responses.RatingQuestion
import com.prinorel.sytenor.widgets.RTEmojiRatingBar
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.flexbox.FlexboxLayoutManager

import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap


import app.booking3.ObservableValue

import app.booking.callbacks.InvalidLocationError as GenericLocationError
import app.sytenor.droplocation.RTInvalidDropLocationError as InvalidDropLocationError
import app.sytenor.droplocation.RTInvalidDropLocationForAuto as InvalidDropLocationForAuto
import app.sytenor.droplocation.RTInvalidDropOffRegionError as InvalidDropOffRegionError
import app.sytenor.droplocation.RTInvalidPickupRegionError as InvalidPickupRegionError
import app.sytenor.droplocation.RTInvalidStopLocationError as InvalidStopLocationError
import app.sytenor.droplocation.RTInvalidStopLocationForAuto as InvalidStopLocationForAuto
import app.sytenor.droplocation.RTInvalidStopOffRegionError as InvalidStopOffRegionError




import retrofit2.Response




import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.databinding.RatingFragmentBinding
import tasks.RecyclerRefreshTask

import app.analytics.hideGroup
import app.analytics.isNonEmptyList
import app.analytics.showGroup
import app.network.ResponseCallback
import app.network.errors.ErrorResponseParser
import app.places.RolloutViewModel
import app.obdelin.LocationViewModel
import app.rating.RatingFragment
import app.tour.TourRatingAdapter
import api.RemoteRequests

/**
 * Shared holder and callback; [kind] selects which behaviour each member follows.
 */
open class ImageViewBinding(
    @JvmField val kind: Int,
    @JvmField var payload: Any?,
    @JvmField var extra: Any?
) : RatingBarChangeListener, ResponseCallback {

    /**
     * Leaves payload and extra null; flag is not stored anywhere.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * The Context becomes payload. extra stays null until findBackend fills it with the backend
     * map on its first call.
     */
    constructor(context: Context, kind: Int) : this(kind, context, null)

    /**
     * The layout argument is not kept; value becomes payload and view becomes extra.
     */
    constructor(layout: ConstraintLayout, value: Any?, view: View, kind: Int) : this(kind, value, view)

    /**
     * Note the swap: value goes to extra and payload stays null.
     */
    constructor(value: Any?, kind: Int) : this(kind, null, value)

    /**
     * Arguments arrive extra first and payload second; flag is ignored.
     */
    constructor(extra: Any?, payload: Any?, kind: Int, flag: Boolean) : this(kind, payload, extra)

    /**
     * Called when location validation succeeds. It stores the special polygon details, publishes
     * the RTPlace held in extra, then clears loading. For kind 3 the place goes to
     * pricingProvider; for other kinds it goes to mapEvent.
     */
    override fun onSuccess(data: Any?) {
        when (kind) {
            3 -> {
                val details = (data as RTValidateLocationResponse).specialPolygonDetails
                val viewModel = payload as RolloutViewModel
                viewModel.specialZone = details
                (viewModel.pricingProvider.value as ObservableValue<RTPlace?>).setValue(extra as RTPlace?)
                viewModel.loading.setValue(false)
            }
            else -> {
                val details = (data as RTValidateLocationResponse).specialPolygonDetails
                val viewModel = payload as LocationViewModel
                viewModel.specialZone = details
                viewModel.mapEvent.value = extra as RTPlace?
                viewModel.loading.setValue(false)
                // Only the non-3 branch clears the shared call reference on success; kind 3 leaves
                // it set here.
                RemoteRequests.validateCall = null
            }
        }
    }

    /**
     * Both branches forward the message to the view model and then clear the shared call
     * reference.
     */
    override fun onError(s: String?) {
        when (kind) {
            3 -> {
                (payload as RolloutViewModel).onError(s)
                RemoteRequests.validateCall = null
            }
            else -> {
                (payload as LocationViewModel).onError(s)
                RemoteRequests.validateCall = null
            }
        }
    }

    /**
     * Stores the new rating and enables submit only while the bar's rating is above zero. A
     * positive rating shows the question group, loads that rating's questions and schedules a list
     * refresh. Zero or below hides the group using the binding held in extra.
     */
    override fun onRatingChanged(s: Int) {
        val fragment = payload as RatingFragment
        fragment.viewModel.maxRating = s.toFloat()
        val binding = fragment.binding!!
        // The enabled state comes from the bar's own rating, not from the s argument.
        val enabled = (binding.ratingBar as RTEmojiRatingBar).rating > 0
        binding.submitButton.isEnabled = enabled
        if (s > 0) {
            // Questions are keyed by the rating as text; for example, s = 4 looks up
            // ratingQuestions["4"].
            val key = s.toString()
            val binding2 = fragment.binding!!
            val group: Group = binding2.groupCabRating
            group.showGroup()
            val viewModel = fragment.viewModel
            val questions = viewModel.cachedLabels[key] as List<RatingQuestion>?
            if (questions != null) {
                // Every question is unchecked before reuse, so switching from 4 to 3 and back to 4
                // starts again with nothing selected.
                for (question in questions) {
                    question.isChecked = false
                }
                viewModel.answers = questions
                val tourRatingAdapter = fragment.extraQuestionsAdapter
                // The first positive rating with questions creates the adapter and configures the
                // list; later ratings only swap its items and notify.
                if (tourRatingAdapter != null) {
                    tourRatingAdapter.items = questions
                    tourRatingAdapter.notifyDataSetChanged()
                } else {
                    val newAdapter = TourRatingAdapter()
                    newAdapter.items = questions
                    fragment.extraQuestionsAdapter = newAdapter
                    val recycler: RecyclerView = binding2.questionsList
                    // The list does not scroll itself through nested scrolling, so scrolling is
                    // left to the enclosing view.
                    recycler.isNestedScrollingEnabled = false
                    recycler.layoutManager = FlexboxLayoutManager(fragment.requireContext())
                    recycler.adapter = fragment.extraQuestionsAdapter
                }
            }
            // The refresh runs on the main thread 100 ms later. It is posted whether or not
            // questions existed for the key.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(RecyclerRefreshTask(binding2, 6), 100L)
        } else {
            // Reads the group from the binding in extra, not from fragment.binding.
            val group: Group = (extra as RatingFragmentBinding).groupCabRating
            group.hideGroup()
        }
    }

    /**
     * Handles a failed validation response in two ways. If the body has common errors, the first
     * recognised code emits its specific event and stops; if none match, all parsed errors are
     * reported and GenericLocationError is emitted. Otherwise, only a non-empty parsed list is
     * reported. loading and validateCall are cleared afterwards in every case.
     */
    override fun onErrorResponse(response: Response<*>) {
        val locationValidateErrors = ErrorResponseParser.locationValidateErrors(response)
        // May be null; the safe calls below then make commonErrors null, and the else-if path is
        // taken.
        val errorBody = ErrorResponseParser.parseErrorBody(
            RTValidateLocationErrorResponse::class.java,
            response
        ) as RTValidateLocationErrorResponse?
        val validateLocationError = errorBody?.validateLocationError
        val commonErrors = validateLocationError?.commonErrors
        when (kind) {
            3 -> {
                val viewModel = payload as RolloutViewModel
                // Example: codes [unknown, INVALID_PICK_UP_REGION]. The first is skipped, the
                // second emits InvalidPickupRegionError with its serviceable regions, and the loop
                // breaks before the generic event.
                if (commonErrors.isNonEmptyList()) {
                    val iterator = commonErrors!!.iterator()
                    // Exits either at the first matching code or, once the list is exhausted,
                    // after emitting the generic error.
                    while (true) {
                        if (!iterator.hasNext()) {
                            viewModel.onErrors(locationValidateErrors)
                            viewModel.navigationEvents.setValue(GenericLocationError)
                            break
                        }
                        val errorResponse = iterator.next() as RTErrorResponse
                        val code = errorResponse.code
                        // Codes are compared whole and case-insensitively, so the order of these
                        // checks does not change which one matches.
                        if ("VALIDATE_LOCATION_V2-DROPOFF_INVALID_LOCATION".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(InvalidDropLocationError(errorResponse.message))
                            // errorBody is non-null here because commonErrors came from it. cityId
                            // is only recorded for the invalid drop and stop location cases.
                            viewModel.cityId = errorBody?.cityId
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-STOPOFF_INVALID_LOCATION".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(InvalidStopLocationError(errorResponse.message))
                            viewModel.cityId = errorBody?.cityId
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-STOPOFF_INVALID_LOCATION_FOR_AUTO".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(InvalidStopLocationForAuto(errorResponse.message))
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-DROPOFF_INVALID_LOCATION_FOR_AUTO".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(InvalidDropLocationForAuto(errorResponse.message))
                            break
                        }
                        // This code emits no navigation event; instead it republishes the current
                        // pickup place through pricingProvider.
                        if ("VALIDATE_LOCATION_V2-INVALID_LOCATION".equals(code, ignoreCase = true)) {
                            (viewModel.pricingProvider.value as ObservableValue<RTPlace?>).setValue(viewModel.pickupPlace)
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-INVALID_PICK_UP_REGION".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(
                                InvalidPickupRegionError(errorResponse.message, errorResponse.serviceableRegions)
                            )
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-INVALID_DROP_OFF_REGION".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(
                                InvalidDropOffRegionError(errorResponse.message, errorResponse.serviceableRegions)
                            )
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-INVALID_STOP_REGION".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(
                                InvalidStopOffRegionError(errorResponse.message, errorResponse.serviceableRegions)
                            )
                            break
                        }
                    }
                } else if (locationValidateErrors.isNonEmptyList()) {
                    // With no common errors, only the parsed error list is reported and no
                    // navigation event is emitted.
                    viewModel.onErrors(locationValidateErrors)
                }
                // Cleared on every path of this branch, including when both error lists are empty.
                viewModel.loading.setValue(false)
            }
            else -> {
                val viewModel = payload as LocationViewModel
                // Unlike kind 3, this branch drops any earlier special zone before handling the
                // errors.
                viewModel.specialZone = null
                if (commonErrors.isNonEmptyList()) {
                    val iterator = commonErrors!!.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            viewModel.onErrors(locationValidateErrors)
                            viewModel.navigationEvents.setValue(GenericLocationError)
                            break
                        }
                        val errorResponse = iterator.next() as RTErrorResponse
                        val code = errorResponse.code
                        if ("VALIDATE_LOCATION_V2-DROPOFF_INVALID_LOCATION".equals(code, ignoreCase = true)) {
                            // The non-null assertion holds because commonErrors was read from
                            // errorBody. Here cityId goes into intentAddresses.
                            viewModel.intentAddresses = errorBody!!.cityId
                            viewModel.navigationEvents.setValue(InvalidDropLocationError(errorResponse.message))
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-STOPOFF_INVALID_LOCATION".equals(code, ignoreCase = true)) {
                            viewModel.intentAddresses = errorBody!!.cityId
                            viewModel.navigationEvents.setValue(InvalidStopLocationError(errorResponse.message))
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-STOPOFF_INVALID_LOCATION_FOR_AUTO".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(InvalidStopLocationForAuto(errorResponse.message))
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-DROPOFF_INVALID_LOCATION_FOR_AUTO".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(InvalidDropLocationForAuto(errorResponse.message))
                            break
                        }
                        // Republishes the pickup place through mapEvent, the counterpart of
                        // pricingProvider in the kind 3 branch.
                        if ("VALIDATE_LOCATION_V2-INVALID_LOCATION".equals(code, ignoreCase = true)) {
                            viewModel.mapEvent.value = viewModel.pickupPlace
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-INVALID_PICK_UP_REGION".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(
                                InvalidPickupRegionError(
                                    errorResponse.message,
                                    errorResponse.serviceableRegions
                                )
                            )
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-INVALID_DROP_OFF_REGION".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(
                                InvalidDropOffRegionError(
                                    errorResponse.message,
                                    errorResponse.serviceableRegions
                                )
                            )
                            break
                        }
                        if ("VALIDATE_LOCATION_V2-INVALID_STOP_REGION".equals(code, ignoreCase = true)) {
                            viewModel.navigationEvents.setValue(
                                InvalidStopOffRegionError(
                                    errorResponse.message,
                                    errorResponse.serviceableRegions
                                )
                            )
                            break
                        }
                    }
                } else if (locationValidateErrors.isNonEmptyList()) {
                    viewModel.onErrors(locationValidateErrors)
                }
                viewModel.loading.setValue(false)
            }
        }
        // Runs after either branch, so every error response clears the shared call reference.
        RemoteRequests.validateCall = null
    }

    /**
     * Resolves a backend name to a new CctBackendFactory instance. On the first call it builds a
     * name-to-class map from the meta-data of the TransportBackendDiscovery service and caches it
     * in extra. Example: the entry "backend:com.x.Foo" = "a, b" maps a and b to com.x.Foo.
     */
    fun findBackend(name: String?): CctBackendFactory? {
        // The map is cached even when it is empty, so the meta-data is read only on the first
        // call.
        if (extra as Map<*, *>? == null) {
            val context = payload as Context
            var bundle: Bundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(
                            context,
                            TransportBackendDiscovery::class.java
                        ), PackageManager.GET_META_DATA
                    )
                    // A missing package manager, missing service info or unknown name all lead to
                    // a null bundle and therefore an empty map.
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val backends: Map<String, String>
            if (bundle == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                backends = Collections.emptyMap()
            } else {
                val hashMap = HashMap<String, String>()
                for (str2 in bundle.keySet()) {
                    val obj: Any? = bundle[str2]
                    // Values that are not strings, and keys without the prefix, are ignored.
                    if (obj is String) {
                        if (str2.startsWith("backend:")) {
                            val split = obj.split(",").toTypedArray()
                            val length = split.size
                            var i = 0
                            while (i < length) {
                                // Trims characters at or below a space; empty pieces, as in
                                // "a,,b", are skipped.
                                val strTrim = split[i].trim { it <= ' ' }
                                if (strTrim.isNotEmpty()) {
                                    // substring(8) drops the 8-character "backend:" prefix. If two
                                    // keys list the same name, the key iterated last wins.
                                    hashMap[strTrim] = str2.substring(8)
                                }
                                i++
                            }
                        }
                    }
                }
                backends = hashMap
            }
            extra = backends
        }
        // An unknown or null name returns null without attempting any reflection.
        val str = (extra as Map<*, *>)[name] as String? ?: return null
        return try {
            // Requires a public no-argument constructor. Each listed reflection failure is logged
            // and results in null.
            Class.forName(str).asSubclass(CctBackendFactory::class.java).getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $str is not found.", e)
            null
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $str.", e)
            null
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $str.", e)
            null
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $str", e)
            null
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $str", e)
            null
        }
    }

    /**
     * Both branches start the view model's background task and clear the shared call reference.
     */
    override fun onComplete() {
        when (kind) {
            3 -> {
                (payload as RolloutViewModel).startBackgroundTask()
                RemoteRequests.validateCall = null
            }
            else -> {
                (payload as LocationViewModel).startBackgroundTask()
                RemoteRequests.validateCall = null
            }
        }
    }

    /**
     * The error list is ignored; the method only clears loading and the shared call reference.
     */
    override fun onErrors(errors: ArrayList<*>) {
        when (kind) {
            3 -> {
                (payload as RolloutViewModel).loading.setValue(false)
                RemoteRequests.validateCall = null
            }
            else -> {
                (payload as LocationViewModel).loading.setValue(false)
                RemoteRequests.validateCall = null
            }
        }
    }

    companion object {
        @JvmStatic
        fun bind(view: View): ImageViewBinding {
            var id = 2131361950
            val button = ViewBindings.findChildViewById<View>(view, 2131361950) as RTMaterialButton?
            if (button != null) {
                id = 2131362529
                if (ViewBindings.findChildViewById<View>(view, 2131362529) as ImageView? != null) {
                    id = 2131363377
                    if (ViewBindings.findChildViewById<View>(view, 2131363377) as TextView? != null) {
                        // Kind 21: the root layout becomes payload and the button becomes extra.
                        // The image and text views are checked but not stored.
                        return ImageViewBinding(21, view as ConstraintLayout, button)
                    }
                }
            }
            // The exception message names the missing view's resource rather than its numeric id.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
