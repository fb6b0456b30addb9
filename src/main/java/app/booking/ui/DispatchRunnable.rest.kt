// Cases of DispatchRunnable that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
package app.booking.ui

import activityreport.DrawnReportExecutor
import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import animation.AnimatedDrawable
import animation.AnimationTask
import animutils.AnimationLogger
import animutils.StreamUtils
import asynctasks.TaskExecutorHolder
import callbuilder.CallBuilder
import codeless.CodelessSessionManager
import codeless.IndexingHandler
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import crashcore.NonFatalExceptionTask
import devicetools.DeviceUtils
import app.dispatch.ActionDispatcher
import endicons.ClearTextIconDelegate
import endicons.DropdownIconDelegate
import eventhub.EventHub
import events.EventFlushQueue
import events.FlushTrigger
import features.FeatureSet
import graph.ScheduledAction
import graph.SdkContext
import graphrequests.GraphRequestFactory
import util.text.TextHelpers
import holders.ArgsHolder
import itemviews.ItemEntry
import itemviews.ItemViewCallback
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Locale
import location.LocationResultListener
import locationclient.LocationClientImpl
import messaging.ServiceBindRequest
import app.booking3.LocationUpdate
import org.json.JSONArray
import prefqueue.PreferenceQueue
import privacy.SensitiveViewFilter
import recreate.ActivityRecreateHelper
import recreate.RecreateLifecycleCallbacks
import sdksettings.AttributionLookup
import sdksettings.FeatureCheck
import sdksettings.FeatureGate
import sdksettings.PendingSettingsTask
import shield.CrashGuard
import suggestions.ClickListenerAttacher
import suggestions.ViewScanObserver
import suggestions.ViewTextExtractor
import app.tasks.TaskRunnable

class DispatchRunnable_rest(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {

    override fun run() {
        // Any type outside 0 to 28 falls into the else branch, which casts the target to
        // DrawnReportExecutor.
        when (type) {
            1 -> (target as CarouselLayoutManager).p0()
            3 -> {
                val activity = target as Activity
                // An activity that is already finishing is left alone rather than rebuilt.
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    // From API 28 onward a plain recreate() is used and the reflective path below
                    // is skipped.
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // API 26 and 27 relaunch through the activity thread instead of a plain recreate
                        val needsRelaunch = sdkInt == 26 || sdkInt == 27
                        val requestRelaunch = ActivityRecreateHelper.requestRelaunchMethod
                        var recreated = false
                        // The reflective path is tried only when its handles resolved: on 26 and
                        // 27 the relaunch method must exist, and on every version at least one of
                        // the two performStop methods must be present; otherwise recreated stays
                        // false and the fallback below runs.
                        if ((!needsRelaunch || requestRelaunch != null) &&
                            (ActivityRecreateHelper.performStopMethod != null || ActivityRecreateHelper.performStopLegacyMethod != null)
                        ) {
                            try {
                                // Token and main thread are read reflectively from the activity;
                                // if either is null, nothing is posted and the plain recreate
                                // fallback is used.
                                val token = ActivityRecreateHelper.tokenField.get(activity)
                                val activityThread = if (token != null) ActivityRecreateHelper.mainThreadField.get(activity) else null
                                if (token != null && activityThread != null) {
                                    val application = activity.application
                                    val callbacks = RecreateLifecycleCallbacks(activity)
                                    // The callbacks are registered and TaskRunnable 1 is posted
                                    // with them and the token before the recreate is triggered, so
                                    // both are in place before the rebuild starts.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val mainHandler = ActivityRecreateHelper.mainHandler
                                    mainHandler.post(TaskRunnable(1, callbacks, token))
                                    try {
                                        if (needsRelaunch) {
                                            requestRelaunch!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        // Because this post sits in finally, TaskRunnable 2 is
                                        // queued even when the relaunch call throws, and the
                                        // handler runs it after the TaskRunnable 1 posted earlier.
                                        mainHandler.post(TaskRunnable(2, application, callbacks))
                                    }
                                    // This is reached only if the relaunch or recreate call
                                    // returned normally; an exception skips it, the catch below
                                    // swallows it, and recreate() is then called once more at the
                                    // end.
                                    recreated = true
                                }
                            } catch (e: Throwable) {
                            }
                        }
                        if (!recreated) {
                            activity.recreate()
                        }
                    }
                }
            }
            5 -> (target as ScheduledAction).perform()
            7 -> {
                val reason = target as FlushTrigger
                // Same guard pattern as several branches below: if CrashGuard already marks the
                // class as crashing, the work is skipped, and any Throwable is passed to
                // CrashGuard.handle instead of propagating out of run().
                if (!CrashGuard.isCrashing(EventFlushQueue::class.java)) {
                    try {
                        EventFlushQueue.flush(reason)
                    } catch (th: Throwable) {
                        CrashGuard.handle(th, EventFlushQueue::class.java)
                    }
                }
            }
            8 -> {
                val appId = target as String?
                if (!CrashGuard.isCrashing(CodelessSessionManager::class.java)) {
                    try {
                        // The path is built with Locale.US from the app id, so "123" gives
                        // "123/app_indexing_session"; a null id is formatted as the text "null".
                        val request = GraphRequestFactory.newPostRequest(
                            null,
                            String.format(Locale.US, "%s/app_indexing_session", appId),
                            null,
                            null
                        )
                        var parameters = request.parameters
                        // The request may come without parameters, so a fresh Bundle is used
                        // before the session fields are added.
                        if (parameters == null) {
                            parameters = Bundle()
                        }
                        val identifiers = AttributionLookup.forContext(SdkContext.getApplicationContext())
                        // extinfo is a JSON array in fixed order: device model, advertiser id or
                        // an empty string, a constant "0", "1" or "0" for the emulator check, and
                        // the locale as language_country, for example "en_US".
                        val extInfoArray = JSONArray()
                        val model = Build.MODEL
                        extInfoArray.put(model ?: "")
                        if (identifiers?.advertiserId() != null) {
                            extInfoArray.put(identifiers.advertiserId())
                        } else {
                            extInfoArray.put("")
                        }
                        extInfoArray.put("0")
                        extInfoArray.put(if (DeviceUtils.isEmulator()) "1" else "0")
                        var locale: Locale? = null
                        try {
                            // Reading the configuration locale can throw or give null; either way
                            // Locale.getDefault() is used instead.
                            locale = SdkContext.getApplicationContext().resources.configuration.locale
                        } catch (e: Exception) {
                        }
                        if (locale == null) {
                            locale = Locale.getDefault()
                        }
                        extInfoArray.put(locale!!.language + "_" + locale.country)
                        val extInfo = extInfoArray.toString()
                        parameters.putString("device_session_id", CodelessSessionManager.obtainDeviceSessionId())
                        parameters.putString("extinfo", extInfo)
                        request.parameters = parameters
                        // executeAndWait blocks the calling thread until the response arrives; a
                        // missing JSON body counts the same as indexing being disabled.
                        val responseJson = request.executeAndWait().jsonObject
                        val isAppIndexingEnabled = CodelessSessionManager.isAppIndexingEnabled
                        // The flag is true only when the response contains is_app_indexing_enabled
                        // set to true; when it is false the device session id is cleared, and when
                        // true the view indexer is scheduled if one exists.
                        isAppIndexingEnabled.set(responseJson != null && responseJson.optBoolean("is_app_indexing_enabled", false))
                        if (!isAppIndexingEnabled.get()) {
                            CodelessSessionManager.deviceSessionId = null
                        } else {
                            CodelessSessionManager.viewIndexer?.schedule()
                        }
                        CodelessSessionManager.isCheckingSession = false
                    } catch (th: Throwable) {
                        CrashGuard.handle(th, CodelessSessionManager::class.java)
                    }
                }
            }
            9 -> {
                val handler = target as IndexingHandler
                if (!CrashGuard.isCrashing(IndexingHandler::class.java)) {
                    try {
                        handler.process()
                    } catch (th: Throwable) {
                        CrashGuard.handle(th, IndexingHandler::class.java)
                    }
                }
            }
            10 -> {
                val holder = target as ArgsHolder
                val callback = holder.first as ItemViewCallback?
                if (callback != null) {
                    callback.bindView(holder.second as ItemEntry, holder.third as View, true)
                }
            }
            14 -> {
                val observer = target as ViewScanObserver
                if (!CrashGuard.isCrashing(ViewScanObserver::class.java)) {
                    try {
                        // The activity is held by reference and get() may return null, so both the
                        // root view and the activity must be present before any child is scanned.
                        val activityReference = observer.activityReference
                        try {
                            val rootView = DeviceUtils.rootViewOf(activityReference.get() as Activity?)
                            val activity = activityReference.get() as Activity?
                            if (rootView != null && activity != null) {
                                for (child in ViewTextExtractor.childViewsOf(rootView)) {
                                    // Views judged sensitive are skipped, and only views whose
                                    // text is 1 to 300 characters long get a click listener; for
                                    // example, empty text or a 301-character label is ignored.
                                    if (SensitiveViewFilter.isSensitive(child)) {
                                        continue
                                    }
                                    val text = ViewTextExtractor.textOf(child)
                                    if (text.length > 0 && text.length <= 300) {
                                        val localClassName = activity.localClassName
                                        ClickListenerAttacher.attach(child, rootView, localClassName)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handle(th, ViewScanObserver::class.java)
                    }
                }
            }
            16 -> {
                val tracker = target as CallBuilder
                // posted is cleared before the checks below, so it is false afterward whichever
                // branch runs.
                tracker.posted = false
                val behavior = tracker.owner as SideSheetBehavior<*>
                val dragHelper = behavior.y
                if (dragHelper != null && dragHelper.g()) {
                    tracker.settleTo(tracker.code)
                } else if (behavior.h == 2) {
                    behavior.x(tracker.code)
                }
            }
            17 -> {
                val preferenceQueue = target as PreferenceQueue
                // The queue is locked while it is joined so it cannot change between items; every
                // item is followed by the separator, so ["a","b"] with "," is saved as "a,b,".
                synchronized(preferenceQueue.queue as ArrayDeque<*>) {
                    val editor = (preferenceQueue.preferences as SharedPreferences).edit()
                    val key = preferenceQueue.queueKey as String
                    val builder = StringBuilder()
                    for (item in preferenceQueue.queue as ArrayDeque<String>) {
                        builder.append(item)
                        builder.append(preferenceQueue.separator as String)
                    }
                    // commit() writes the preference synchronously on the calling thread before
                    // the lock is released.
                    editor.putString(key, builder.toString()).commit()
                }
            }
            18 -> {
                val request = target as ServiceBindRequest
                // Logs the intent action of the request that did not finish in time before
                // completing its task source.
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + request.intent.action + " finishing."
                )
                request.taskSource.d(null)
            }
            19 -> {
                val locationHelper = target as ActivityStateUtils
                // A new location call is made only when no request is active; the handler's
                // pending callbacks and messages are cleared afterward in both cases.
                if (locationHelper.activeRequest == null) {
                    val callback = ActionDispatcher(locationHelper, 25)
                    try {
                        val client = locationHelper.locationClient as LocationClientImpl
                        val builder = CallBuilder.create()
                        builder.features = FeatureSet.locationFeatures
                        builder.code = 2414
                        val task = client.submitCall(0, builder.build())
                        // Success and failure both report to listeners built from the same
                        // ActionDispatcher callback, with failures delivered on the main-thread
                        // executor.
                        task.addSuccessListener(LocationResultListener(callback))
                        val failureListener = LocationResultListener(callback)
                        task.addFailureListener(TaskExecutorHolder.mainThread, failureListener)
                    } catch (e: Exception) {
                        val tag = ActivityStateUtils.TAG
                        val message = TextHelpers.concat("getLastLocation: Caught exception: ", e.message, "message")
                        // When crash reporting is set up, the exception is recorded as a non-fatal
                        // report on its background worker, stamped with the current thread and
                        // time.
                        val crashReporting = AppContainer.getInstance().crashReporting
                        if (crashReporting != null) {
                            val controller = crashReporting.core.controller
                            val thread = Thread.currentThread()
                            val timestamp = System.currentTimeMillis()
                            val reportTask = NonFatalExceptionTask(controller, timestamp, e, thread)
                            TextHelpers.submit(controller.backgroundWorker, reportTask)
                        }
                        Log.e(tag, message)
                        (callback.owner as ActivityStateUtils).activeRequest = null
                        EventHub.getDefault().post(LocationUpdate(null, 2))
                    }
                }
                val handler = locationHelper.handler
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null)
                }
            }
            20 -> PendingSettingsTask.execute(target as PendingSettingsTask?)
            21 -> {
                val check = target as FeatureCheck
                val enabled = FeatureGate.isEnabled(check.feature)
                // The gate is read synchronously and the result goes straight back to the check's
                // callback on the same thread.
                check.callback.onResult(enabled)
            }
            22 -> StreamUtils.closeQuietly(target as InputStream?)
            23 -> {
                val drawable = target as AnimatedDrawable
                val semaphore = drawable.progressLock
                val layer = drawable.compositionLayer
                // With no composition layer nothing is updated; otherwise the animator's current
                // value is applied while the progress semaphore is held.
                if (layer != null) {
                    var acquired = false
                    try {
                        semaphore.acquire()
                        acquired = true
                        layer.setProgress(drawable.animator.currentValue())
                    } catch (e: InterruptedException) {
                    } finally {
                        if (acquired) {
                            semaphore.release()
                        }
                    }
                }
            }
            24 -> {
                val task = target as AnimationTask<Any?>
                val result = task.result
                // A task with no result yet delivers nothing to either listener list.
                if (result != null) {
                    val value = result.value
                    if (value != null) {
                        synchronized(task) {
                            // Listeners are copied before iterating, so a listener that adds or
                            // removes listeners during the callback does not disturb the loop, and
                            // the task lock is held throughout.
                            for (listener in ArrayList(task.successListeners)) {
                                listener.onResult(value)
                            }
                        }
                    } else {
                        val exception = result.exception
                        synchronized(task) {
                            val listeners = ArrayList(task.failureListeners)
                            // An error with no failure listeners is only logged as a warning,
                            // never thrown.
                            if (listeners.isEmpty()) {
                                AnimationLogger.warning("Lottie encountered an error but no failure listener was added:", exception)
                            } else {
                                for (listener in listeners) {
                                    listener.onResult(exception)
                                }
                            }
                        }
                    }
                }
            }
            25 -> (target as ClearTextIconDelegate).animateIcon(true)
            26 -> {
                val delegate = target as DropdownIconDelegate
                val popupShowing = delegate.autoCompleteView.isPopupShowing
                // The icon's checked state and popupDirty both follow whether the dropdown popup
                // is showing at this moment.
                delegate.setIconChecked(popupShowing)
                delegate.popupDirty = popupShowing
            }
            27 -> (target as TextInputLayout).d.requestLayout()
            28 -> {
                val task = target as ProcessLifecycleOwner
                val resumedCount = task.resumedCounter
                val lifecycle = task.registry
                // Pause is sent only when no activity is resumed, and stop only when none is
                // started and pause was already sent, so stop never comes before pause; with both
                // counters at 0 both events go out, and with started at 1 only pause does.
                if (resumedCount == 0) {
                    task.pauseSent = true
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (task.startedCounter == 0 && task.pauseSent) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    task.stopSent = true
                }
            }
            else -> {
                val executor = target as DrawnReportExecutor
                val pending = executor.pendingRunnable
                // The pending runnable runs at most once per call and is cleared afterward; if it
                // is null nothing happens.
                if (pending != null) {
                    pending.run()
                    executor.pendingRunnable = null
                }
            }
        }
    }
}
