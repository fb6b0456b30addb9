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

import util.AnalyticsTracker
import util.GlideExecutor
import util.Preconditions

import animation.AnimationValue

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.data.DataFetcher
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
import com.google.android.gms.tasks.Task
import com.google.android.material.datepicker.h_2

import java.lang.reflect.InvocationTargetException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

import emoji.OtpFragment
import emoji.SpanFilterState
import emoji.EmojiSpan
import emoji.EmojiSpannable

import app.booking3.ObservableValue

import app.booking.callbacks.InvalidLocationError as GenericLocationError
import app.sytenor.droplocation.RTInvalidDropLocationError as InvalidDropLocationError
import app.sytenor.droplocation.RTInvalidDropLocationForAuto as InvalidDropLocationForAuto
import app.sytenor.droplocation.RTInvalidDropOffRegionError as InvalidDropOffRegionError
import app.sytenor.droplocation.RTInvalidPickupRegionError as InvalidPickupRegionError
import app.sytenor.droplocation.RTInvalidStopLocationError as InvalidStopLocationError
import app.sytenor.droplocation.RTInvalidStopLocationForAuto as InvalidStopLocationForAuto
import app.sytenor.droplocation.RTInvalidStopOffRegionError as InvalidStopOffRegionError

import emojiwidget.EditableFactory
import emojiwidget.InvalidationObserver

import app.measure.CrashReportTask
import app.measure.PoolItemFactory

import loader.AddressDetails

import retrofit2.Response

import continuations.TaskContinuation

import crash.CrashReporter

import loaddata.BookingCallbackHandler

import keys.CacheKey
import diskcache.DigestHolder
import diskcache.WriteLock
import objectpool.ObjectPool
import pools.Pools
import events.EventSource
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.databinding.RatingFragmentBinding
import tasks.RecyclerRefreshTask
import crashanalytics.EventReceiver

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
) : OtpFragment, RatingBarChangeListener, ResponseCallback, DataFetcher.DataCallback<Any?>, TaskContinuation {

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
     * Kind 7 setup for emoji text. The InvalidationObserver is both the text watcher and the value
     * kept in extra, and the EditText then gets the shared editable factory.
     */
    constructor(editText: EditText) : this(7, editText, null) {
        val watcher = InvalidationObserver(editText)
        extra = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked lazy setup. The outer check skips the lock once a factory exists, and the
        // inner check under EditableFactory.lock ensures that two racing threads create only one
        // factory.
        if (EditableFactory.instance == null) {
            synchronized(EditableFactory.lock) {
                if (EditableFactory.instance == null) {
                    val factory = EditableFactory()
                    try {
                        // Looks the class up by name without initializing it (the false argument).
                        // If the lookup throws, watcherClass keeps its previous value and the
                        // factory is still published.
                        EditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EditableFactory::class.java.classLoader
                        )
                    } catch (ignored: Throwable) {
                        // The watcher class is optional.
                    }
                    // Assigned only after the class lookup has been attempted, inside the lock, so
                    // any caller that then takes the lock sees a factory with watcherClass already
                    // resolved.
                    EditableFactory.instance = factory
                }
            }
        }
        // Every EditText wrapped this way shares the same factory instance.
        editText.setEditableFactory(EditableFactory.instance)
    }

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
     * The kind picks the pair each method expects. 25 is for release (a lock map plus a pool whose
     * b field is a deque), 26 is for sha256Key (a key cache plus a digest-holder pool), 28 holds
     * two counters and 29 holds two rects. Any other kind gets a FrameInfo for obtainItem.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            25 -> {
                payload = HashMap<String, WriteLock>()
                extra = h_2()
            }
            26 -> {
                // sha256Key reads and writes this through get and put, always while holding its
                // monitor.
                payload = AnalyticsTracker(1000L)
                // A synchronized pool holding at most 10 items built by PoolItemFactory(18).
                // sha256Key acquires a DigestHolder from it and always releases it.
                extra = Pools.synchronizedPool(10, PoolItemFactory(18))
            }
            28 -> {
                payload = AtomicInteger()
                extra = AtomicInteger()
            }
            29 -> {
                payload = Rect()
                extra = Rect()
            }
            else -> {
                // obtainItem overwrites this single FrameInfo on every call. extra is null, so the
                // base _get returns null.
                payload = FrameInfo()
                extra = null
            }
        }
    }

    /**
     * Kind 0: the frame holder is paired with an AnimationValue, which is what the base _get
     * returns.
     */
    constructor(value: AnimationValue) : this(0, FrameInfo(), value)

    /**
     * Kind 4: the map is wrapped by Collections.synchronizedMap, so individual get and put calls
     * lock the map.
     */
    constructor(source: EventSource) : this(4, source, Collections.synchronizedMap(HashMap<Any?, Any?>()))

    /**
     * When flag bit 4 is set, returns true at once and adds no span. Otherwise it attaches an
     * EmojiSpan over start..end of the held spannable; it returns true in every case.
     * SPAN_EXCLUSIVE_EXCLUSIVE means text inserted exactly at start or end is not covered by the
     * span.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, state: SpanFilterState): Boolean {
        if ((state.flags and 4) > 0) return true
        // The spannable is created on the first call that passes the flag check, using source
        // directly if it is already Spannable and a SpannableString copy otherwise. Later calls
        // add spans to that same object.
        if (payload as EmojiSpannable? == null) {
            payload = EmojiSpannable(if (source is Spannable) source else SpannableString(source))
        }
        val span = EmojiSpan(state)
        (payload as EmojiSpannable).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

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
     * Returns the spannable built by filter, or null if no span has been added yet.
     */
    override fun getSpannable(): Any? {
        return payload as EmojiSpannable?
    }

    /**
     * Reports the failure only if this load is still the generator's current load. The identity
     * check makes callbacks from a load that has since been replaced do nothing.
     */
    override fun onLoadFailed(e: Exception) {
        val generator = extra as AddressDetails
        val loadData = payload as BookingCallbackHandler
        val current = generator.currentLoad
        if (current != null && current === loadData) {
            val fetcher = loadData.fetcher
            generator.callback.onFetcherFailed(generator.originalKey, e, fetcher, fetcher.c())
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
     * Applies the same current-load check as onLoadFailed. Non-null data whose source the cache
     * strategy accepts is stored on the generator, and the callback is asked to reschedule. Null
     * or uncacheable data goes straight to onFetcherReady with the source key and the original
     * key.
     */
    override fun onDataReady(data: Any?) {
        val generator = extra as AddressDetails
        val loadData = payload as BookingCallbackHandler
        val current = generator.currentLoad
        if (current != null && current === loadData) {
            val strategy = generator.helper.cacheStrategy
            if (data != null && strategy.isDataCacheable(loadData.fetcher.c())) {
                generator.dataToCache = data
                generator.callback.reschedule()
            } else {
                val fetcher = loadData.fetcher
                generator.callback.onFetcherReady(loadData.sourceKey, data, fetcher, fetcher.c(), generator.originalKey)
            }
        }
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
     * Returns the hex string for a key, from the cache or by computing its digest with a pooled
     * DigestHolder. The holder goes back to the pool in the finally block even if hashing throws.
     */
    fun sha256Key(key: CacheKey): String? {
        var s: String? = null
        // Only cache access is locked, and hashing runs outside that lock. Two threads that both
        // miss the same key may both compute it, and they get the same string.
        synchronized(payload as AnalyticsTracker) {
            s = (payload as AnalyticsTracker).get(key) as String?
        }
        if (s == null) {
            val holder = (extra as ObjectPool).acquire() as DigestHolder
            try {
                key.updateDigest(holder.messageDigest)
                val digest = holder.messageDigest.digest()
                val cArr = GlideExecutor.digestChars
                // All callers write into the same shared character array, so filling it and
                // converting it to a String must happen under its lock.
                synchronized(cArr) {
                    // Two hex characters per digest byte.
                    for (i in digest.indices) {
                        val b = digest[i]
                        val i2 = i * 2
                        val hexDigits = GlideExecutor.hexDigits
                        // Masking with 0xff stops sign extension. For example, byte 0xA7 (-89)
                        // becomes 167, giving index 10 from ushr 4 and index 7 from the low
                        // nibble.
                        cArr[i2] = hexDigits[(b.toInt() and 0xff) ushr 4]
                        cArr[i2 + 1] = hexDigits[b.toInt() and 0xf]
                    }
                    // The whole array becomes the string, so its length must be twice the digest
                    // length; a 32-byte digest fills 64 chars.
                    s = String(cArr)
                }
            } finally {
                (extra as ObjectPool).release(holder)
            }
        }
        // The result is written back on every call, including cache hits.
        synchronized(payload as AnalyticsTracker) {
            (payload as AnalyticsTracker).put(key, s)
        }
        return s
    }

    /**
     * Copies the frame data into the single shared FrameInfo and passes it to _get. Callers must
     * not keep that FrameInfo, because the next call overwrites it.
     */
    fun obtainItem(
        startFrame: Float,
        endFrame: Float,
        startValue: Any?,
        endValue: Any?,
        linearProgress: Float,
        interpolatedProgress: Float,
        overallProgress: Float
    ): Any? {
        val frameInfo = payload as FrameInfo
        frameInfo.startFrame = startFrame
        frameInfo.endFrame = endFrame
        frameInfo.startValue = startValue
        frameInfo.endValue = endValue
        frameInfo.linearProgress = linearProgress
        frameInfo.interpolatedProgress = interpolatedProgress
        frameInfo.overallProgress = overallProgress
        return _get(frameInfo)
    }

    /**
     * Open so a subclass can derive a value from the frame; the base version ignores the frame and
     * returns extra.
     */
    open fun _get(frameInfo: FrameInfo?): Any? {
        return extra
    }

    /**
     * Logs the event only when verbose logging is enabled and ignores events without a "name".
     * Missing params become an empty bundle. Events whose "_o" is "clx" go to the receiver in
     * payload, all others to the one in extra, and a null receiver is skipped.
     */
    fun onAnalyticsEvent(id: Int, bundle: Bundle) {
        val message = "Analytics listener received message. ID: $id, Extras: $bundle"
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
        val string = bundle.getString("name")
        if (string != null) {
            var bundle2 = bundle.getBundle("params")
            if (bundle2 == null) {
                bundle2 = Bundle()
            }
            val receiver = if ("clx" == bundle2.getString("_o")) payload as EventReceiver? else extra as EventReceiver?
            receiver?.onEvent(bundle2, string)
        }
    }

    /**
     * Under this instance's monitor, decrements the key's holder count. At zero it removes the
     * entry and returns the WriteLock to the pool's deque if fewer than 10 are queued. Example: a
     * count of 2 drops to 1 and stays mapped, while 1 drops to 0 and is removed. The lock is
     * unlocked only after the monitor is left.
     */
    fun release(safeKey: String) {
        val writeLock: WriteLock
        synchronized(this) {
            val found = (payload as HashMap<String, WriteLock>)[safeKey]
            // A key with no entry throws here.
            Preconditions.checkNotNull(found, "Argument must not be null")
            writeLock = found as WriteLock
            val numHolders = writeLock.interestedThreads
            // Releasing a lock whose count is already 0 throws IllegalStateException.
            check(numHolders >= 1) { "Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + writeLock.interestedThreads }
            writeLock.interestedThreads = numHolders - 1
            if (writeLock.interestedThreads == 0) {
                val removed = (payload as HashMap<String, WriteLock>).remove(safeKey) as WriteLock
                if (removed != writeLock) {
                    throw IllegalStateException(
                            "Removed the wrong lock, expected to remove: " + writeLock + ", but actually removed: "
                                    + removed + ", safeKey: " + safeKey
                    )
                }
                val lockPool = extra as h_2
                // The deque has its own lock, separate from this instance's monitor.
                synchronized(lockPool.b as ArrayDeque<*>) {
                    val queue = lockPool.b as ArrayDeque<WriteLock>
                    if (queue.size < 10) {
                        queue.offer(removed)
                    }
                }
            }
        }
        writeLock.lock.unlock()
    }

    /**
     * Stores the four values in the card's d rect, adds each side of its c rect to them and passes
     * the sums to CardView.a. For example, left 4 with c.left 8 passes 12.
     */
    fun setCardPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = extra as CardView
        cardView.d.set(left, top, right, bottom)
        val contentPadding = cardView.c
        CardView.a(
                cardView,
                left + contentPadding.left,
                top + contentPadding.top,
                right + contentPadding.right,
                bottom + contentPadding.bottom
        )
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

    /**
     * Casts the previous result to a nullable Boolean, so any other type throws. It submits a kind
     * 3 CrashReportTask carrying this instance and the flag to the reporter's worker and returns
     * that task.
     */
    override fun then(obj: Any?): Task<*> {
        val flag = obj as Boolean?
        return (extra as CrashReporter).worker.submitTask(CrashReportTask(3, this, flag))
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
