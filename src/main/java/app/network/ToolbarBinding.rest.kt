// Cases and members of ToolbarBinding that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
// Also kept here: first-commit lines of ToolbarBinding's own cases that were rewritten in ToolbarBinding.kt, or that belong to kinds nothing in the tree creates.
package app.network

 * results into view models or preferences. The map members write their arguments into a parcel
 * from a map delegate and send a numbered transaction, reading a reply only when a handle or value
 * comes back. Another group keeps values grouped by PoolKey in a circular list behind a sentinel
 * head, with a lookup map beside it. Constructors and companion factories fix kind and fill the
import android.os.RemoteException
import android.util.Log
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.tasks.Task
import com.google.android.material.datepicker.h_2
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONException
import app.measure.AppLogger
import app.analytics.ControllerHolder
import app.measure.MeasureFlags
import app.measure.MeasureRuntime
import app.analytics.RetryTask
import app.analytics.TriggerRegistrar
import app.analytics.TriggerRequest
import app.booking.AppConfig
import app.booking.CredentialsEvent
import app.booking3.DeviceSyncViewModel
import app.booking.DeviceTokenTracker
import app.bytes.ByteSelector
import app.bytes.ByteSequence
import app.bytes.ByteSink
import app.cache.GroupEntry
import app.cache.PoolKey
import app.common.Checks
import app.configerrors.ConfigParseException
import app.coupon.MapUiSettings
import app.crashlytics.ControllerRef
import app.crashlytics.CrashController
import app.errors.RemoteCallException
import app.events.EventHub
import app.firebase.AppInstance
import app.flow.Stream
import app.flow.StreamCollector
import app.infowindow.InfoWindowSource
import app.inject.InstanceProvider
import app.installations.InstallationsApi
import app.json.JsonEscapes
import app.maplisteners.CameraCallback
import app.maplisteners.ListenerStub
import app.maplisteners.MarkerClickCallback
import app.mapmodel.GroundOverlayDelegate
import app.mapmodel.GroundOverlayProxy
import app.mapmodel.ParcelHelper
import app.mapmodel.PolygonDelegate
import app.mapmodel.PolygonProxy
import app.mapmodel.PolylineDelegate
import app.mapmodel.PolylineProxy
import app.mapmodel.TileStub
import app.mapobjects.AdvancedTileHandle
import app.mapobjects.GroundOverlayHandle
import app.mapobjects.GroundOverlaySettings
import app.mapobjects.PolygonHandle
import app.mapobjects.PolygonSettings
import app.mapobjects.PolylineHandle
import app.mapobjects.PolylineSettings
import app.mapobjects.TileHandle
import app.mapobjects.TileSettings
import app.maps.MapDelegateProxy
import app.maps.UiSettingsProxy
import app.mapview.MapEventListener
import app.markers.DragListener
import app.relay.Relay
import app.relay.RelayCollector
import app.remoteconfig.ConfigCache
import app.remoteconfig.ConfigMetadata
import app.remoteconfig.ConfigSnapshot
import app.remoteconfig.FetchHandler
import app.remoteconfig.RealtimeUpdates
import app.rollouts.RolloutBuilder
import app.rollouts.RolloutsSnapshot
import app.settings.AppSettings
import app.tasks.SuccessStep
import app.text.TextChecks
import app.transport.RuntimeConfig
import app.transport.RuntimeContext
import app.wrappers.WrappedObject

class ToolbarBinding_rest(
    public val kind: Int,
    public var `object`: Any?,
    public var field: Any?
) : AlertButtonClickEvent, RatingBarChangeListener, ClickListener, Stream<Any?>, InstanceProvider<Any>,
    SuccessStep<Any?, Any?> {
    /**
     * Builds the rollout assignments of [rolloutAssignment], taking each parameter value from the
     * active config and falling back to the second cache, then to an empty string.
     */
    @Throws(ConfigParseException::class)
    fun parseRollouts(rolloutAssignment: ConfigSnapshot): RolloutsSnapshot {

      // Each array element is one rollout object that must carry rolloutId, variantId and an
      // affectedParameterKeys array. A JSONException from any of them stops the whole parse with a
      // ConfigParseException, so one malformed rollout yields no snapshot at all.
      val rollouts = rolloutAssignment.rollouts
      val templateVersion = rolloutAssignment.templateVersion
      // Built states are gathered here and wrapped in a RolloutsSnapshot only after every rollout
      // has parsed, and every state carries the same templateVersion.
      val rolloutsStateBuilder = HashSet<Any?>()
      for (i in 0 until rollouts.length()) {
        try {
          val currentRollout = rollouts.getJSONObject(i)
          val configInRollout = currentRollout.getString("rolloutId")
          val affectedParameterKeys = currentRollout.getJSONArray("affectedParameterKeys")
          // The key count only decides whether a warning is logged; the state still uses just the
          // first key.
          if (affectedParameterKeys.length() > 1) {
            String.format(
                "Rollout has multiple affected parameter keys."
                    + "Only the first key will be included in RolloutsState. "
                    + "rolloutId: %s, affectedParameterKeys: %s",
                configInRollout, affectedParameterKeys
            )?.let { Log.w("FirebaseRemoteConfig", it) }
          }
          // An empty key array gives the empty key "" rather than throwing, and that key is then
          // looked up like any other.
          val affectedParameterKey = affectedParameterKeys.optString(0, "")
          var parameterValue: String?
          val activeConfig = (`object` as ConfigCache).current()
          if (activeConfig != null) {
            // A key missing from the active values throws JSONException, which here only means
            // "not set" and falls through to the cache in field.
            parameterValue = try {
              activeConfig.values.getString(affectedParameterKey)
            } catch (error: JSONException) {
              null
            }
          } else {
            parameterValue = null
          }
          // Fallback chain, for example with key "color": the active config lacks it and the cache
          // in field has "red", so parameterValue is "red". If neither cache has it, the value
          // becomes the empty string, never null.
          if (parameterValue == null) {
            val defaultsConfig = (field as ConfigCache).current()
            var value: String? = null
            if (defaultsConfig != null) {
              try {
                value = defaultsConfig.values.getString(affectedParameterKey)
              } catch (error: JSONException) {
              }
            }
            parameterValue = value ?: ""
          }
          val rolloutState = RolloutBuilder()
          if (configInRollout == null) {
            throw NullPointerException("Null rolloutId")
          }
          rolloutState.rolloutId = configInRollout
          val variantId = currentRollout.getString("variantId")
          if (variantId == null) {
            throw NullPointerException("Null variantId")
          }
          rolloutState.variantId = variantId
          if (affectedParameterKey == null) {
            throw NullPointerException("Null parameterKey")
          }
          rolloutState.parameterKey = affectedParameterKey
          rolloutState.parameterValue = parameterValue
          rolloutState.templateVersion = templateVersion

          rolloutState.setMask = (rolloutState.setMask.toInt() or 1).toByte()
          rolloutsStateBuilder.add(rolloutState.build())
        } catch (error: JSONException) {
          throw ConfigParseException("Exception parsing rollouts metadata to create RolloutsState.", error)
        }
      }
      return RolloutsSnapshot(rolloutsStateBuilder)
    }

     * with the RTPlace in field, and kind 7 expects a sync response with the RTUserResponse in
     * field. Any other kind treats object as the messaging service and field as the new device
     * token.

    override fun onSuccess(result: Any?) {

        when (kind) {

            4 -> {
            }
            7 -> {
                val viewModel = `object` as DeviceSyncViewModel
                viewModel.loading.send(false)
                val key = (result as RTSyncResponse).googleCredentials?.apiKey
                // This reads as (key present and not blank) or credentials not required. For
                // example, key "abc" sends the user response. A blank key while credentials are
                // required posts a CredentialsEvent and withholds the user response. When
                // credentials are not required the key is ignored.
                if (key != null && !TextChecks.isBlank(key) || !AppConfig.requiresGoogleCredentials()) {
                    viewModel.userResponse().send(field as RTUserResponse)
                } else {
                    EventHub.getDefault().post(CredentialsEvent())
                }
            }

            9 -> {
            }
            else -> {
                val service = `object` as RTFirebaseMessagingService
                // The token is stored before the updated flag is set to true. Every failure
                // callback takes DeviceTokenTracker.onUpdateFailed instead, so the flag is never
                // set on those paths.
                service.preferences.editor.putString("device_token", field as String?).apply()
                service.preferences.editor.putBoolean("is_device_token_updated", true).apply()
            }
        }
    }

     * and still forwards the stored user response, so a failed sync continues the same way as a
     * success whose credentials check passes.

    override fun onFailure(msg: String?) {

        when (kind) {
            7 -> {
                val viewModel = `object` as DeviceSyncViewModel
                viewModel.loading.send(false)
                viewModel.userResponse().send(field as RTUserResponse)
            }

            else -> DeviceTokenTracker.onUpdateFailed()
        }
    }

     * Unlike onFailure, kinds 4 and 9 clear loading and then publish a pair of a string resource
     * id and the place on placeError, instead of calling onPlaceDetailsFailed.
     */
    override fun onError() {
        when (kind) {
            4 -> {
                val viewModel = `object` as DropLocationViewModel
                viewModel.loading.send(false)
                viewModel.placeError.value.send(Pair(2131952211, field as RTPlace))
            }
            7 -> {
                val viewModel = `object` as DeviceSyncViewModel
                viewModel.loading.send(false)
                viewModel.userResponse().send(field as RTUserResponse)
            }
            9 -> {
                val viewModel = `object` as LocationViewModel
                viewModel.loading.send(false)
                viewModel.placeError.value.send(Pair(2131952211, field as RTPlace))
            }
            else -> DeviceTokenTracker.onUpdateFailed()
        }
    }

    /**
     */

    override fun onErrors(errors: ArrayList<*>) {

        when (kind) {
            7 -> {
                val viewModel = `object` as DeviceSyncViewModel
                viewModel.loading.send(false)
                viewModel.userResponse().send(field as RTUserResponse)
            }

            else -> DeviceTokenTracker.onUpdateFailed()
        }
    }

    override fun isAvailable(): Boolean {
    }

    /**
     * Builds a new RuntimeContext on every call from the two providers in object and field, which
     * must yield a Context and a RuntimeConfig respectively; nothing is cached.
     */
    override fun get(): Any {
        return RuntimeContext(
            (`object` as InstanceProvider<*>).get() as Context,
            (field as InstanceProvider<*>).get() as RuntimeConfig
        )
    }

    override suspend fun collect(collector: StreamCollector<Any?>) {
        // Collecting this stream collects the upstream stream held in object through a
        // RelayCollector that pairs the downstream collector with the Relay in field. Nothing runs
        // until collect is called.
        val relayCollector = RelayCollector(collector, field as Relay)
        @Suppress("UNCHECKED_CAST")
        (`object` as Stream<Any?>).collect(relayCollector)
    }

    /**
     * Continuation run once settings have loaded; object must be the Executor used for sending
     * reports and field the ControllerHolder.
     */
    override fun then(result: Any?): Task<Any?> {
        val task: Task<Any?>
        // Null settings are not treated as an error: a warning is logged and a completed task is
        // returned, so the chain still finishes.
        if ((result as AppSettings?) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            task = Helpers.completedTask<Any?>(null)
        } else {
            val holder = field as ControllerHolder
            // The controller is told about the settings first. Cached reports are sent on the
            // executor next, and unsentReports is completed only after that send call.
            CrashController.onSettingsLoaded((holder.owner as ControllerRef).controller as CrashController)
            val ref = holder.owner as ControllerRef
            (ref.controller as CrashController).reportsSender.send(null, `object` as Executor)
            (ref.controller as CrashController).unsentReports.complete(null)
            // Both branches return an already completed task with a null result.
            task = Helpers.completedTask<Any?>(null)
        }
        return task
    }

    /**
     * For kind 15, prints each entry from head.next round to the head with its key and value
     * count. For example, key A with 2 values and key B with none print "GroupedLinkedMap( {A:2},
     * {B:0} )". An empty list prints "GroupedLinkedMap(  )".
     */
    override fun toString(): String {
        return when (kind) {
            15 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = `object` as GroupEntry
                var current = head.next
                var hadEntries = false
                while (current != head) {
                    builder.append('{')
                    builder.append(current.key)
                    builder.append(':')
                    builder.append(current.values?.size ?: 0)
                    builder.append("}, ")
                    current = current.next
                    hadEntries = true
                }
                if (hadEntries) {
                    // Drops the trailing ", " left after the last entry.
                    builder.delete(builder.length - 2, builder.length)
                }
                builder.append(" )").toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Writes the options into a request parcel, sends transaction 11 and reads the returned binder
     * from the reply. The reply parcel is recycled before the handle is built.
     */
    fun addTileOverlay(options: TileSettings): TileHandle? {
        try {
            val parcelable = `object` as MapDelegateProxy

            var parcel = parcelable.obtainData()
            ParcelHelper.writeParcelable(parcel, options)
            parcel = parcelable.transactForResult(parcel, 11)
            val parcelable2 = TileStub.asInterface(parcel.readStrongBinder())
            parcel.recycle()

            if (parcelable2 != null) {
                // Type 1 selects AdvancedTileHandle and any other type a plain TileHandle; a reply
                // with no binder yields null.
                return if (options.type == 1) AdvancedTileHandle(parcelable2) else TileHandle(parcelable2)
            } else {
                return null
            }
        } catch (e: RemoteException) {
            // Remote failures are rethrown as RemoteCallException, the same wrapping every map
            // call in this class uses.
            throw RemoteCallException(e)
        }

    }

    /**
     * Uses the same request and reply pattern with transaction 12, returning null when the reply
     * holds no binder.
     */
    fun addGroundOverlay(options: GroundOverlaySettings): GroundOverlayHandle? {
        try {
            val parcelable = `object` as MapDelegateProxy

            var parcel2 = parcelable.obtainData()
            ParcelHelper.writeParcelable(parcel2, options)
            parcel2 = parcelable.transactForResult(parcel2, 12)
            val binder = parcel2.readStrongBinder()
            val parcelable2: GroundOverlayDelegate?
            if (binder == null) {
                parcelable2 = null
            } else {
                // When the binder lives in this process, its local interface is used directly.
                // Otherwise a proxy is built around the binder with the descriptor string.
                val local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate")
                parcelable2 = if (local is GroundOverlayDelegate) local
                else GroundOverlayProxy(binder, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate", 5)
            }
            parcel2.recycle()

            if (parcelable2 != null) {
                return GroundOverlayHandle(parcelable2)
            } else {
                return null
            }
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /**
     * Sends transaction 10. Unlike the ground overlay path, a handle is always returned, wrapping
     * a null delegate when no binder came back.
     */
    fun addPolygon(options: PolygonSettings): PolygonHandle {
        try {
            val parcelable = `object` as MapDelegateProxy

            var parcel2 = parcelable.obtainData()
            ParcelHelper.writeParcelable(parcel2, options)
            parcel2 = parcelable.transactForResult(parcel2, 10)
            val binder = parcel2.readStrongBinder()
            val parcelable2: PolygonDelegate?
            if (binder == null) {
                parcelable2 = null
            } else {
                val local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate")
                parcelable2 = if (local is PolygonDelegate) local
                else PolygonProxy(binder, "com.google.android.gms.maps.model.internal.IPolygonDelegate", 5)
            }
            parcel2.recycle()
            return PolygonHandle(parcelable2)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /**
     * Sends transaction 9 and builds the handle the same way addPolygon does, including wrapping a
     * null delegate.
     */
    fun addPolyline(options: PolylineSettings): PolylineHandle {
        try {
            val parcelable = `object` as MapDelegateProxy

            var parcel2 = parcelable.obtainData()
            ParcelHelper.writeParcelable(parcel2, options)
            parcel2 = parcelable.transactForResult(parcel2, 9)
            val binder = parcel2.readStrongBinder()
            val parcelable2: PolylineDelegate?
            if (binder == null) {
                parcelable2 = null
            } else {
                val local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate")
                parcelable2 = if (local is PolylineDelegate) local
                else PolylineProxy(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate", 5)
            }
            parcel2.recycle()
            return PolylineHandle(parcelable2)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /**
     * Transaction 1 sends an empty request. The reply starts with an int flag: 0 means there is no
     * position, and anything else means the position follows and is read with
     * CameraPosition.CREATOR.
     */
    fun getCameraPosition(): CameraPosition? {
        try {
            val parcelable = `object` as MapDelegateProxy
            val parcel = parcelable.transactForResult(parcelable.obtainData(), 1)
            val creator = CameraPosition.CREATOR
            val position = if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)
            parcel.recycle()
            return position
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /** Fetches the UI settings delegate once and caches its wrapper in [field]. */
    fun getUiSettings(): MapUiSettings {
        try {
            // Once field holds a MapUiSettings, later calls skip transaction 25 entirely. For this
            // method, field must be null or a MapUiSettings.
            if ((field as MapUiSettings?) == null) {
                val parcelable = `object` as MapDelegateProxy
                val parcel = parcelable.transactForResult(parcelable.obtainData(), 25)
                val binder = parcel.readStrongBinder()
                val settings: UiSettingsProxy?
                if (binder == null) {
                    settings = null
                } else {
                    val local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate")
                    settings = if (local is UiSettingsProxy) local
                    else UiSettingsProxy(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 5)
                }
                parcel.recycle()
                field = MapUiSettings(settings, 20)
            }
            return field as MapUiSettings
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /**
     * Sends the update's wrapped object as an interface with one-way transaction 4; no reply
     * parcel is read.
     */
    fun moveCamera(update: h_2) {
        try {
            val parcelable = `object` as MapDelegateProxy
            val wrapped = update.b as WrappedObject
            val parcel = parcelable.obtainData()
            ParcelHelper.writeInterface(parcel, wrapped)
            parcelable.transactOneWay(parcel, 4)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /**
     * Sends transaction 14 with an empty request and reads no reply.
     */
    fun clear() {
        try {
            val parcelable = `object` as MapDelegateProxy
            parcelable.transactOneWay(parcelable.obtainData(), 14)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /**
     * The four ints are written in left, top, right, bottom order, and the receiver must read them
     * in that order.
     */
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        try {
            val parcel_ = `object` as MapDelegateProxy
            val parcel = parcel_.obtainData()
            parcel.writeInt(left)
            parcel.writeInt(top)
            parcel.writeInt(right)
            parcel.writeInt(bottom)
            parcel_.transactOneWay(parcel, 39)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /**
     * Wraps the listener in a ListenerStub built with byte 0, unlike the other listener setters,
     * and registers it with transaction 28.
     */
    fun setOnMarkerDragListener(listener: DragListener) {
        try {
            val parcelable = `object` as MapDelegateProxy
            val parcelable2 = ListenerStub(listener, 0.toByte())
            val parcel2 = parcelable.obtainData()
            ParcelHelper.writeInterface(parcel2, parcelable2)
            parcelable.transactOneWay(parcel2, 28)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    fun setOnMarkerClickListener(listener: MarkerClickCallback?) {
        try {
            val parcelable = `object` as MapDelegateProxy
            // A null listener sends a null interface, which unregisters the current one. The same
            // transaction 30 is used in both cases.
            if (listener == null) {
                val parcel2 = parcelable.obtainData()
                ParcelHelper.writeInterface(parcel2, null)
                parcelable.transactOneWay(parcel2, 30)
            } else {
                val parcelable2 = ListenerStub(listener)
                val parcel2 = parcelable.obtainData()
                ParcelHelper.writeInterface(parcel2, parcelable2)
                parcelable.transactOneWay(parcel2, 30)
            }
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    fun setInfoWindowAdapter(listener: InfoWindowSource?) {
        try {
            val parcelable = `object` as MapDelegateProxy
            // Follows the same null-to-unregister pattern as marker clicks, using transaction 99.
            if (listener == null) {
                val parcel2 = parcelable.obtainData()
                ParcelHelper.writeInterface(parcel2, null)
                parcelable.transactOneWay(parcel2, 99)
            } else {
                val parcelable2 = ListenerStub(listener)
                val parcel2 = parcelable.obtainData()
                ParcelHelper.writeInterface(parcel2, parcelable2)
                parcelable.transactOneWay(parcel2, 99)
            }
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /**
     * The boolean travels as int 1 or 0. The local val shadows the object property for the rest of
     * the method.
     */
    fun setTrafficEnabled(enabled: Boolean) {
        try {
            val `object` = `object` as MapDelegateProxy
            val parcel2 = `object`.obtainData()
            parcel2.writeInt(if (enabled) 1 else 0)
            `object`.transactOneWay(parcel2, 22)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /**
     * Registers with transaction 33. The listener type is non-null, so this setter has no
     * unregister path.
     */
    fun setListener(listener: MapEventListener) {
        try {
            val parcelable = `object` as MapDelegateProxy
            val parcelable2 = ListenerStub(listener)
            val parcel2 = parcelable.obtainData()
            ParcelHelper.writeInterface(parcel2, parcelable2)
            parcelable.transactOneWay(parcel2, 33)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /**
     * The request holds the wrapped update, then the int argument, then the optional callback stub
     * (null when no callback was given), and is sent with transaction 7. The write order must
     * match what the receiver reads.
     */
    fun animateCamera(update: h_2, mediaStoreId: Int, callback: CameraCallback?) {
        try {
            val `object` = `object` as MapDelegateProxy
            val wrapped = update.b as WrappedObject
            val parcelable2 = if (callback == null)
                null
            else
                ListenerStub(callback)

            val parcel = `object`.obtainData()
            ParcelHelper.writeInterface(parcel, wrapped)
            parcel.writeInt(mediaStoreId)
            ParcelHelper.writeInterface(parcel, parcelable2)
            `object`.transactOneWay(parcel, 7)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

    }

    /**
     * Runs when registering a trigger fails. field must be the TriggerRegistrar and object the
     * TriggerRequest that failed, and checkOnWorker first verifies the call is on the registrar's
     * worker.
     */
    fun onTriggerRegistrationFailed(throwable: Throwable) {
        val registrar = field as TriggerRegistrar
        registrar.checkOnWorker()
        // Clears the in-progress flag so a later registration can start.
        registrar.registering = false
        val runtime = registrar.runtime as MeasureRuntime
        // Without the retry flag, the failure is final: pending triggers are dropped, the error is
        // logged, and the failed request is not queued.
        if (!runtime.config.isEnabled(null, MeasureFlags.TRIGGER_RETRY)) {
            registrar.dropPendingTriggers()
            registrar.logger().error.log(throwable, "registerTriggerAsync failed with throwable")
            return
        }
        // With retry on, the failed request is queued again before the code decides whether to
        // schedule a retry.
        registrar.pendingTriggers().add(`object` as TriggerRequest)
        // Starting from 1, retries are scheduled after 1, 2, 4, 8, 16, 32 and 64 seconds. After
        // the doubling to 128, the next failure resets the delay to 1, logs a warning and returns
        // without scheduling, leaving the request queued.
        if (registrar.retryDelaySeconds > 64) {
            registrar.retryDelaySeconds = 1
            val logger = registrar.logger()
            val appId = AppLogger.wrap(runtime.identity().appId())
            val error = AppLogger.wrap(throwable.toString())
            logger.warning.logPair(appId, "registerTriggerAsync failed. May try later. App ID, throwable", error)
            return
        }
        val logger = registrar.logger()
        val appId = AppLogger.wrap(runtime.identity().appId())
        val delay = AppLogger.wrap(registrar.retryDelaySeconds.toString())
        val error = AppLogger.wrap(throwable.toString())
        logger.warning.logTriple("registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delay, error)
        val delaySeconds = registrar.retryDelaySeconds
        // The RetryTask is created once, lazily, and reused for every later schedule.
        if (registrar.retryTask == null) {
            registrar.retryTask = RetryTask(registrar, runtime, 0)
        }
        // Converts seconds to milliseconds, so 8 becomes 8000.
        registrar.retryTask!!.schedule((delaySeconds * 1000).toLong())
        // Back off by doubling the delay for the next attempt
        registrar.retryDelaySeconds = registrar.retryDelaySeconds shl 1
    }

    /**
     * Finds the entry for key, creating and mapping a new one if it is absent. It then moves the
     * entry to just after the head, marking it most recently used, and pops the last value stored
     * under it, or returns null when there is none.
     */
    fun moveToFront(key: PoolKey): Any? {
        @Suppress("UNCHECKED_CAST")
        val accessOrder = field as HashMap<PoolKey, GroupEntry>
        var entry = accessOrder[key]
        if (entry == null) {
            entry = GroupEntry(key)
            accessOrder[key] = entry
        } else {
            // An existing entry keeps its own key, so the caller's duplicate key is not stored and
            // is released instead.
            key.release()
        }
        // Unlink the entry from its current place
        val previous = entry.prev
        previous.next = entry.next
        entry.next.prev = previous
        // Insert it right after the head of the list
        val head = `object` as GroupEntry
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry

        // Values behave as a stack, so the most recently put value comes out first. The entry
        // stays in the list even when emptied; trimOldest is what removes it.
        val size = entry.values?.size ?: 0
        return if (size > 0) entry.values.removeAt(size - 1) else null
    }

    /**
     * A new key is linked in at the tail, just before the head, so it counts as least recently
     * used until moveToFront is called for it. An existing key keeps its current place.
     */
    fun put(key: PoolKey, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val map = field as HashMap<PoolKey, GroupEntry>
        var entry = map[key]
        if (entry == null) {
            entry = GroupEntry(key)
            // Self-links first so the entry is valid before it is spliced between the head's old
            // prev and the head.
            entry.next = entry
            entry.prev = entry
            // Append before the head, at the tail of the list
            val head = `object` as GroupEntry
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            map[key] = entry
        } else {
            key.release()
        }
        // The value list is created lazily, on the first put for an entry.
        if (entry.values == null) {
            entry.values = ArrayList<Any?>()
        }

        entry.values.add(value)
    }

    /**
     * Walks from the tail, the least recent end, toward the head and returns the last value of the
     * first entry that still holds values. Empty entries met on the way are unlinked, removed from
     * the map and have their keys released. Returns null only once every entry has been emptied
     * and removed.
     */
    fun trimOldest(): Any? {
        val accessOrderList = `object` as GroupEntry
        var current = accessOrderList.prev
        while (true) {
            if (current == accessOrderList) return null

            var dropListItem: Any? = null
            val size = current.values?.size ?: 0
            if (size > 0) {
                dropListItem = current.values.removeAt(size - 1)
            }

            if (dropListItem != null) return dropListItem

            // Nothing left under this key: unlink the entry and forget the key
            val previous = current.prev
            previous.next = current.next
            current.next.prev = previous
            @Suppress("UNCHECKED_CAST")
            (field as HashMap<Any?, Any?>).remove(current.key)
            (current.key as PoolKey).release()
            // After unlinking, current.prev still points to the neighbour nearer the head, so the
            // walk continues from there.
            current = current.prev
        }
    }

    companion object {
        /** Encodes each name as a quoted, escaped JSON string and builds a selector over them. */
        @JvmStatic
        fun options(vararg rollouts: String): ToolbarBinding {
            // Turns each name into its quoted JSON string form as bytes. The result is a kind 1
            // instance holding a copy of the names and a selector over their encodings, in the
            // same order.
            try {
                val adapters = arrayOfNulls<ByteSequence>(rollouts.size)
                val buffer = ByteSink()
                for (i in rollouts.indices) {
                    val value = rollouts[i]

                    val HTML_SAFE_REPLACEMENT_CHARS = JsonEscapes.REPLACEMENT_CHARS

                    // Characters are copied in runs: last marks the start of text not yet written.
                    // Each escaped character flushes the run before it, writes its replacement,
                    // and moves last past itself.
                    buffer.writeByte('\"'.code)
                    var last = 0
                    for (i in 0 until value.length) {
                        val c = value[i]
                        val replacement: String
                        replacement = if (c.code < 128) {
                            HTML_SAFE_REPLACEMENT_CHARS[c.code] ?: continue
                        } else if (c == '\u2028') {
                            "\\u2028"
                        } else if (c == '\u2029') {
                            "\\u2029"
                        } else {
                            continue
                        }
                        if (last < i) {
                            buffer.writeRange(last, i, value)
                        }
                        buffer.writeText(replacement)
                        last = i + 1
                    }
                    // Flushes the text after the last escape, or the whole string when nothing
                    // needed escaping.
                    if (last < value.length) {
                        buffer.writeRange(last, value.length, value)
                    }
                    buffer.writeByte('\"'.code)
                    buffer.readByte()

                    adapters[i] = buffer.readByteSequence(buffer.size)
                }

                // The names array is cloned, so later writes to the caller's vararg array do not
                // reach this instance.
                return ToolbarBinding(1, rollouts.clone(), ByteSelector.of(adapters))
            } catch (e: IOException) {
                // An IOException is rethrown as an AssertionError rather than declared by options.
                throw java.lang.AssertionError(e)
            }
        }
    }

    constructor(
        firebaseApp: AppInstance,
        firebaseInstallations: InstallationsApi,
        firebaseRemoteConfig: FetchHandler,
        activatedCache: ConfigCache,
        context: Context,
        appId: String,
        metadata: ConfigMetadata,
        scheduledExecutor: ScheduledExecutorService
    ) : this(5, null, null) {
        // The same listener set is stored in object and passed to RealtimeUpdates, so both hold
        // one shared set rather than separate copies.
        val listeners = LinkedHashSet<Any?>()
        `object` = listeners
        field = RealtimeUpdates(
            firebaseApp,
            firebaseInstallations,
            firebaseRemoteConfig,
            activatedCache,
            context,
            appId,
            listeners,
            metadata,
            scheduledExecutor
        )
    }

     * Kind 2 wraps the map delegate that every map method casts object to; a null delegate is
     * rejected before it is stored.
     */
    constructor(delegate: MapDelegateProxy) : this(2, null, null) {
        HashMap<Any, Any>()
        HashMap<Any, Any>()
        Checks.checkNotNull(delegate)
        `object` = delegate
    }

    /**
     * Kind 15 sets up the pool: a sentinel GroupEntry with a null key as the list head, and the
     */

    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            15 -> {
                `object` = GroupEntry(null)
                field = HashMap<PoolKey, GroupEntry>()
            }
            else -> {

                field = HashMap<Any, Any>()
            }
        }
    }
}
