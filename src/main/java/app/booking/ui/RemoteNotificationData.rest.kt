// Members of RemoteNotificationData that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
package app.booking.ui

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Parcel
import android.view.View
import android.view.WindowInsetsController
import androidx.coordinatorlayout.widget.CoordinatorLayout
import binder.BaseProxy
import clients.BaseClient
import clients.ParcelPayload
import com.google.android.gms.internal.measurement.K1_2
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import coordinator.ChildLayoutParams
import core.OtpHolder
import crashcore.IoUtils
import delegates.Delegate
import delegates.UploadCallback
import drawables.ResourceDrawable
import holders.ComponentHolder
import insetvalues.InsetValues
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference
import jobs.HttpRequest
import jobs.PendingTask
import navigationmenu.InsetsFrameLayout
import operations.PendingOperation
import options.TranscodeOptions
import parsing.SettingsParser
import provided.ProvidedValue
import app.menu.ResultListener
import util.text.TextHelpers
import reconnect.ReconnectError
import app.runnables.RefreshTask
import remotecall.RemoteCall
import service.ServiceClient
import service.ServiceProxy
import settings.ControllerState
import settings.SettingsRequest
import social.SocialSdk
import socialutil.SocialUris
import socket.SocketManager
import taskflow.SuccessStep
import taskflow.TaskSource
import transcoding.Transcoder
import viewcompat.InsetsControllerImpl
import viewcompat.InsetsListener
import viewcompat.ViewSupport
import viewcompat.WindowInsetsData
import app.booking.tracking.MapInfoWindowHolder
import core.Services
import crashcore.LogExceptionTask
import support.SupportUtils

open class RemoteNotificationData_rest(@JvmField var target: Any?, @JvmField val kind: Int) : ClickListener, SuccessStep, InsetsListener, UploadCallback, Transcoder, RemoteCall, ResultListener, ResponseCallback, TransactionCallback {

    /**
     * Builds a dialog Uri from the dialog authority, the SDK base path plus "/dialog/" plus str,
     * and the given bundle or an empty one if it is null. For example, str "feed" yields the path
     * base + "/dialog/feed". The kind is always 19.
     */
    constructor(bundle: Bundle?, str: String) : this(
        SocialUris.buildUri(
            SocialUris.dialogAuthority(),
            SocialSdk.basePath() + "/dialog/" + str,
            bundle ?: Bundle()
        ),
        19
    )

    /**
     * On API 30 and above the view is wrapped in an InsetsControllerImpl whose view is then set;
     * on older versions it is wrapped in a MapInfoWindowHolder. Both paths use kind 15.
     */
    constructor(view: View) : this(
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerImpl(view).also { it.view = view }
        } else {
            MapInfoWindowHolder(view)
        },
        15
    )

    /**
     * Shares kind 15 with the View constructor, but its controller has no view and gets the
     * platform controller set on it instead.
     */
    constructor(windowInsetsController: WindowInsetsController) : this(
        InsetsControllerImpl(null).also { it.controller = windowInsetsController },
        15
    )

    /**
     * kind is taken straight from i. Only 7 gets the app's private SharedPreferences store; any
     * other value gets an empty, insertion-ordered LinkedHashMap.
     */
    constructor(i: Int) : this(
        if (i == 7) {
            SocialSdk.appContext().getSharedPreferences(
                "com.facebook.AccessTokenManager.SharedPreferences",
                Context.MODE_PRIVATE
            )
        } else {
            LinkedHashMap<Any?, Any?>()
        },
        i
    )

    /**
     * Stores the delegate as the subject, then runs every queued operation in the order it was
     * added, empties the queue and drops the helper. Operations queued before the delegate existed
     * therefore run once, here.
     */
    fun onDelegateCreated(delegate: Delegate?) {
        val controllerState = target as ControllerState
        controllerState.subject = delegate
        val iterator = (controllerState.pending as LinkedList<*>).iterator()
        while (iterator.hasNext()) {
            (iterator.next() as PendingOperation).execute()
        }
        (controllerState.pending as LinkedList<*>).clear()
        controllerState.helper = null
    }

    fun onReconnectResult(error: ReconnectError?) {
        val refreshTask = target as RefreshTask
        // On failure the reconnecting flag is cleared before reconnect is called again, and then
        // "reconnect_error" is emitted with the error.
        if (error != null) {
            SocketManager.logger.fine("reconnect attempt error")
            val socketManager = (refreshTask.holder as OtpHolder).owner as SocketManager
            socketManager.reconnecting = false
            socketManager.reconnect()
            ((refreshTask.holder as OtpHolder).owner as SocketManager).emitEvent("reconnect_error", error)
        } else {
            SocketManager.logger.fine("reconnect success")
            val socketManager = (refreshTask.holder as OtpHolder).owner as SocketManager
            val backoff = socketManager.backoff
            // The attempt count is read before it is reset, so the emitted "reconnect" event
            // carries the count. For example, 3 attempts emit 3 and leave backoff at 0.
            val attempts = backoff.attempts
            socketManager.reconnecting = false
            backoff.attempts = 0
            // Every socket registered on the manager is updated by its key after a successful
            // reconnect.
            for ((key, _) in socketManager.sockets as Map<*, *>) {
                socketManager.updateSocket(key as String)
            }
            socketManager.emitEvent("reconnect", attempts)
        }
    }

    override fun executeCall(client: Any?, taskSource: Any?) {
        val serviceClient: BaseClient = client as ServiceClient
        val source = taskSource as TaskSource
        val proxy: BaseProxy = serviceClient.service as ServiceProxy
        val parcel = Parcel.obtain()
        // The interface token comes first, then a marker of 0 for a null payload or 1 before the
        // payload itself, so the receiving side can tell the two cases apart.
        parcel.writeInterfaceToken(proxy.descriptor)
        val payload = target as ParcelPayload?
        if (payload == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payload.writeToParcel(parcel, 0)
        }
        try {
            // Sends transaction code 1 with no reply parcel and flag 1, so there is no reply to
            // read.
            proxy.remote.transact(1, parcel, null, 1)
        } finally {
            // The parcel is recycled in finally, so it goes back even if transact throws. In that
            // case the result below is never set.
            parcel.recycle()
        }
        source.setResult(null)
    }

    override fun then(o: Any?): Task<*> {
        val controllerState = target as ControllerState
        val spiCall = controllerState.spiCall as K1_2
        val request = controllerState.subject as SettingsRequest
        // The settings URL is taken from the b field of the spi call object, and the query params
        // come from K1_2.k applied to the request.
        val url = spiCall.b as String
        var writer: FileWriter? = null
        var settingsJson: JSONObject?
        try {
            val queryParams = K1_2.k(request)
            val httpRequest = HttpRequest(url, queryParams)
            val headers = httpRequest.headers as HashMap<String, String>
            headers["User-Agent"] = "Crashlytics Android SDK/19.0.3"
            headers["X-CRASHLYTICS-DEVELOPER-TOKEN"] = "YOUR_CRASHLYTICS_DEVELOPER_TOKEN"
            K1_2.e(httpRequest, request)
            val requestMessage = "Requesting settings from $url"
            // The request URL and query params are logged only when the "FirebaseCrashlytics" tag
            // allows the matching debug and verbose levels.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", requestMessage, null)
            }
            val paramsMessage = "Settings query params were: $queryParams"
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", paramsMessage, null)
            }
            // An IOException leaves settingsJson null, and then nothing is parsed, cached or
            // published, but a completed task is still returned.
            settingsJson = spiCall.n(httpRequest.execute())
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Settings request failed.", e)
            settingsJson = null
        }
        if (settingsJson != null) {
            // The JSON is parsed by the helper before the cache write, so the cached copy can
            // include the computed expires_at value.
            val settings = (controllerState.helper as SettingsParser).parse(settingsJson)
            val expiresAt = settings.expiresAt
            val cacheIo = controllerState.cacheIo as ActionAdapter
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                settingsJson.put("expires_at", expiresAt)
                // The cache file is the File held as target by the cacheIo adapter. A failed write
                // is logged and skipped, and the settings are still applied below.
                writer = FileWriter(cacheIo.target as File)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                IoUtils.closeQuietly(writer, "Failed to close settings writer.")
            }
            ControllerState.logJson("Loaded settings: ", settingsJson)
            // The request's instance id is saved to the "com.google.firebase.crashlytics"
            // preferences under "existing_instance_identifier".
            val instanceId = request.instanceId
            val editor = (controllerState.context as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            editor.putString("existing_instance_identifier", instanceId)
            editor.apply()
            (controllerState.settingsRef as AtomicReference<Any?>).set(settings)
            ((controllerState.taskSourceRef as AtomicReference<*>).get() as TaskSource).trySetResult(settings)
        }
        return Services.forResult(null)
    }

    override fun get(): Any? {
        // target must be a ComponentHolder. Its component is passed to TextHelpers.checkProvided
        // and then returned as it is.
        val component = (target as ComponentHolder).component as ProvidedValue
        TextHelpers.checkProvided(component)
        return component
    }

    override fun transcode(resource: PendingTask?, options: TranscodeOptions?): PendingTask? {
        // A null resource gives null. Otherwise it is wrapped with the target Resources, and
        // options is not read.
        if (resource == null) {
            return null
        }
        return ResourceDrawable(target as Resources, resource)
    }

    override fun onApplyInsets(view: View?, insets: WindowInsetsData): WindowInsetsData {
        when (kind) {
            2 -> {
                val coordinatorLayout = target as CoordinatorLayout
                // Kind 2 does work only when the insets differ from the ones stored in D; equal
                // insets return at once without a relayout.
                if (!Objects.equals(coordinatorLayout.D, insets)) {
                    coordinatorLayout.D = insets
                    val hasTopInset = insets.top() > 0
                    coordinatorLayout.E = hasTopInset
                    // willNotDraw is set only when there is no top inset and no background, so the
                    // view still draws whenever it has something to paint.
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.background == null)
                    val insetsImpl = insets.impl
                    if (!insetsImpl.isConsumed()) {
                        val childCount = coordinatorLayout.childCount
                        for (i in 0 until childCount) {
                            val child = coordinatorLayout.getChildAt(i)
                            if (child.fitsSystemWindows && (child.layoutParams as ChildLayoutParams).behavior != null && insetsImpl.isConsumed()) break
                        }
                    }
                    coordinatorLayout.requestLayout()
                }
                // Kind 2 returns the insets unchanged, so they are not consumed at this level.
                return insets
            }
            else -> {
                val insetsLayout = target as InsetsFrameLayout
                // The rectangle is allocated on first use and then reused to mirror the four inset
                // edges.
                if (insetsLayout.insetsRect == null) insetsLayout.insetsRect = Rect()
                insetsLayout.insetsRect!!.set(insets.left(), insets.top(), insets.right(), insets.bottom())
                val navigationMenuPresenter = (insetsLayout as NavigationView).y
                val top = insets.top()
                if (navigationMenuPresenter.topInset != top) {
                    navigationMenuPresenter.topInset = top
                    // The menu gets the top inset as padding only when the header has no children
                    // and top insets are enabled. For example, an empty header with a top of 48
                    // gives padding 48; otherwise the padding is 0.
                    val topPadding = if (navigationMenuPresenter.headerLayout.childCount <= 0 && navigationMenuPresenter.topInsetEnabled) navigationMenuPresenter.topInset else 0
                    val menuView = navigationMenuPresenter.menuView
                    menuView.setPadding(0, topPadding, 0, menuView.paddingBottom)
                }
                val menuView2 = navigationMenuPresenter.menuView
                // The bottom padding always follows the bottom inset, whether or not the top inset
                // changed.
                menuView2.setPadding(0, menuView2.paddingTop, 0, insets.bottom())
                ViewSupport.dispatchInsets(navigationMenuPresenter.headerLayout, insets)
                val insetsImpl = insets.impl
                val systemInsets = insetsImpl.systemInsets()
                val insetForeground = insetsLayout.insetForeground
                // Drawing is skipped when there are no system insets or no foreground to paint,
                // and an invalidate is posted either way.
                insetsLayout.setWillNotDraw(systemInsets == InsetValues.NONE || insetForeground == null)
                insetsLayout.postInvalidateOnAnimation()
                // Returns the insets with the system insets consumed.
                return insetsImpl.consumeSystemInsets()
            }
        }
    }

    // onSuccess kind 24: the crash reporter's own queueing of a caught exception (Crashlytics internals; the built
    // class calls crashlytics.recordException instead)
    private fun safeCastListCaught(e: Exception) {
                    val message = SupportUtils.concatChecked("safeCastList: Caught Exception ", e.message, "message")
                    val crashReporter = Services.instance().crashReporter
                    if (crashReporter != null) {
                        val controller = crashReporter.core.controller
                        val thread = Thread.currentThread()
                        val currentTimeMillis = System.currentTimeMillis()
                        val task = LogExceptionTask(controller, currentTimeMillis, e, thread)
                        SupportUtils.submitTo(controller.worker, task)
                    }
    }
}
