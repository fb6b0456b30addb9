// Cases and members of MultiTaskRunnable that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
package app.task

import app.storage.RefreshTask
import app.storage.RoomSqlQuery
import app.sheet.BottomSheetSettleTask
import app.checks.ComponentChecks
import app.menu.TaxiResponseHandler
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.callback.CallbackAdapter
import app.network.ToolbarMenuHost
import java.lang.ref.ReferenceQueue
import java.util.Date
import app.cities.AppContainer
import app.cities.ErrorCallback
import app.place.db.TransactionFlag
import app.bookingmode.SyncScheduler
import app.menu.OptionsMenu
import app.measure.UploadDispatcher
import app.measure.ReceiverRegistry
import app.measure.AlarmScheduler
import app.measure.MeasureService
import app.measure.ForegroundTracker
import app.measure.SessionStore
import app.measure.MeasureDbHelper
import app.measure.TriggerRegistrar
import app.measure.MeasureRuntime
import app.measure.EventReceiver
import app.measure.MeasureSetup
import app.measure.SetupArgs
import app.measure.MeasureFlags
import app.measure.JobScheduler
import app.measure.MeasureUploader
import app.map.callback.RecentPlacesConverter
import app.view.BundleBuilder
import app.ui2.ImageViewBinding
import app.future.SignalLock
import app.future.CancellationListener
import app.executor.TaskExecutor
import app.drawer.DrawerDragCallback
import app.drawer.DrawerLayoutParams
import app.update.PendingUpdate
import app.identity.IdProvider
import app.continuation.TaskContinuation
import app.cursor.CursorUtil
import app.cache.ReferenceCleaner
import app.ref.TrackedReference
import app.wakelock.TimedWakeLock
/** Runnable that performs one of several tasks, selected by [kind], on [payload]. */

class MultiTaskRunnable_rest : Runnable {
    constructor(uploader: UploadDispatcher, flag: Boolean) {
        kind = 7
        payload = uploader
    }

    constructor(app: MeasureSetup, info: SetupArgs) {
        kind = 9
        payload = app
    }

    override fun run() {

        when (kind) {
            0 -> TaskExecutor.execute(RefreshTask(this, 29))
            1 -> {
                val menu = payload as ToolbarMenuHost
                val callback = menu.windowCallback
                val initialized = menu.menuCallbacksSet
                val toolbar = menu.toolbar
                if (!initialized) {
                    toolbar.setMenuCallbacks(
                            TaxiResponseHandler(menu, 4), CallbackAdapter(menu, 12))
                    menu.menuCallbacksSet = true
                }
                val m = toolbar.menu
                val overflow = if (m is OptionsMenu) m else null
                overflow?.suspendUpdates()
                try {
                    m.clear()
                    if (!callback.onCreatePanelMenu(0, m) || !callback.onPreparePanel(0, null, m)) {
                        m.clear()
                    }
                } finally {
                    overflow?.resumeUpdates()
                }
            }
            2 -> {
                val h = payload as PendingUpdate
                val globalInstanceId = h.ids
                if (globalInstanceId != null) h.target.applyUpdate(h.source, h.options, globalInstanceId)
                else h.target.applyUpdate(h.source, h.options, null)
            }
            3 -> {
                val drawerLayout = payload as DrawerDragCallback
                val panelOffset = drawerLayout.dragHelper.edgeSize
                val edgeGravity = drawerLayout.absGravity
                val leftEdge = edgeGravity == Gravity.LEFT
                val drawerLayout1 = drawerLayout.parentLayout
                val drawerPanel = if (leftEdge) drawerLayout1.e(Gravity.LEFT) else drawerLayout1.e(Gravity.RIGHT)
                val drawerTargetX =
                        if (leftEdge) panelOffset + (drawerPanel?.run { -width } ?: 0)
                        else drawerLayout1.width - panelOffset
                if (drawerPanel != null &&
                                (leftEdge && drawerPanel.left < drawerTargetX ||
                                        !leftEdge && drawerPanel.left > drawerTargetX) &&
                                drawerLayout1.i(drawerPanel) == DrawerLayout.STATE_IDLE
                ) {
                    val panelState = drawerPanel.layoutParams as DrawerLayoutParams
                    drawerLayout.dragHelper.smoothSlideViewTo(drawerPanel, drawerTargetX, drawerPanel.top)
                    panelState.peeking = true
                    drawerLayout1.invalidate()
                    val otherEdge = if (edgeGravity == Gravity.LEFT) Gravity.RIGHT else Gravity.LEFT
                    val drawerPanel1 = drawerLayout1.e(otherEdge)
                    drawerPanel1?.run { drawerLayout1.c(drawerPanel1, true) }
                    // Cancel any touch the children are currently handling
                    if (!drawerLayout1.H) {
                        val now = SystemClock.uptimeMillis()
                        val cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                        val childCount = drawerLayout1.childCount
                        for (i in 0 until childCount) {
                            drawerLayout1.getChildAt(i).dispatchTouchEvent(cancel)
                        }
                        cancel.recycle()
                        drawerLayout1.H = true
                    }
                }
            }

            4 -> {

                for (i in 0 until searchedPlaces.size) {
                                    (null),
                                    (null),
                }

                for (i in 0 until taxiPercentage) {
                                    (null),
                                    (null),
                }
            }

            5 -> {
                val p = payload as SyncScheduler
                if (p.isEnabled()) {
                    val daysToSync = p.backoffStore.getBackoffInfo()
                    val lastSync = Date(System.currentTimeMillis())
                    if (lastSync.before(daysToSync.backoffEndTime)) {
                        p.scheduleRetry()
                    } else {
                        val provider = p.idProvider as IdProvider
                        val idTask = provider.requestId()
                        val tokenTask = provider.requestToken()
                        val allTask = AppContainer.whenAllComplete(idTask, tokenTask)
                        val continuation = TaskContinuation(p, idTask, tokenTask, 3)
                        val executor = p.executor
                        val connectionTask = allTask.continueWithTask(executor, continuation)
                        AppContainer.whenAllComplete(connectionTask)
                                .addOnCompleteListener(executor, ErrorCallback(9, p, connectionTask))
                    }
                }
            }
            6 -> (payload as ImageViewBinding).setVisibility(View.INVISIBLE)
            7 -> (payload as UploadDispatcher).owner.processPending()
            8 -> {
                val woserErrors = payload as ForegroundTracker
                val holder = woserErrors.serviceHolder
                (holder.service as MeasureService).checkOnWorkerThread()
                val p = holder.service as MeasureService
                p.logger().debugLog.log("Application going to the background")
                p.prefs().appBackgrounded.set(true)
                p.checkOnWorkerThread()
                p.inBackground = true
                val runtime = p.runtime as MeasureRuntime
                if (!runtime.config.isRestricted()) {
                    val timerFirst = runtime.config.getBoolean(null, MeasureFlags.sessionOrderFlag)
                    val elapsed = woserErrors.elapsedRealtime
                    val session = p.sessionTimer
                    if (timerFirst) {
                        session.update(false, false, elapsed)
                        (session.store as SessionStore).reset()
                    } else {
                        (session.store as SessionStore).reset()
                        session.update(false, false, elapsed)
                    }
                }
                p.logger().verboseLog.logWithValue(woserErrors.timestampMillis, "Application backgrounded at: timestamp_millis")
            }
            9 -> {
                val setupErrorsFlag = payload as MeasureSetup
                setupErrorsFlag.scheduler().checkOnWorkerThread()
                setupErrorsFlag.receiverRegistry = ReceiverRegistry(setupErrorsFlag)
                setupErrorsFlag.dbHelper = MeasureDbHelper(setupErrorsFlag).apply { initialize() }
                val measureDb = setupErrorsFlag.measureDb()
                val t = setupErrorsFlag.appInfo
                ComponentChecks.checkNotNull(t)
                measureDb.appInfo = t
                setupErrorsFlag.alarmScheduler = AlarmScheduler(setupErrorsFlag).apply { initialize() }
                setupErrorsFlag.jobScheduler = JobScheduler(setupErrorsFlag).apply { initialize() }
                setupErrorsFlag.uploader = MeasureUploader(setupErrorsFlag, 1).apply { initialize() }
                setupErrorsFlag.eventReceiver = EventReceiver(setupErrorsFlag).apply { initialize() }
                setupErrorsFlag.dispatcher = UploadDispatcher(setupErrorsFlag)
                if (setupErrorsFlag.componentsInitialized != setupErrorsFlag.componentsExpected) {
                    setupErrorsFlag.logger().errorLog.logWithValues(
                            setupErrorsFlag.componentsInitialized,
                            "Not all upload components initialized",
                            setupErrorsFlag.componentsExpected)
                }
                setupErrorsFlag.initialized = true
                setupErrorsFlag.scheduler().checkOnWorkerThread()
                val p = setupErrorsFlag.dbHelper
                MeasureSetup.requireInitialized(p)
                p.prune()
                val p2 = setupErrorsFlag.dbHelper
                MeasureSetup.requireInitialized(p2)
                p2.checkOnWorkerThread()
                p2.checkInitialized()
                if (p2.hasDatabase()) {
                    val expiry = MeasureFlags.triggerUriExpiry
                    val longValue = expiry.get(null) as Long
                    if (longValue != 0L) {
                        val database = p2.openDatabase()
                        val rowsDeleted = database.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", arrayOf(System.currentTimeMillis().toString(), expiry.get(null).toString()))
                        if (rowsDeleted > 0) p2.logger().infoLog.logWithValue(rowsDeleted, "Deleted stale trigger uris. rowsDeleted")
                    }
                }
                if (setupErrorsFlag.alarmScheduler.firstRunTime.get() == 0L) {
                    setupErrorsFlag.alarmScheduler.firstRunTime.set(System.currentTimeMillis())
                }
                setupErrorsFlag.processPending()
            }
            10 -> {
                val x = payload as MeasureRuntime
                MeasureRuntime.checkStore(x.triggerStore)
                x.triggerStore.checkOnWorkerThread()
                if (x.triggerStore.getTriggerEligibility() == 1L) {
                    MeasureRuntime.checkMeasureConfig(x.measureConfig)
                    Thread(TriggerRegistrar(3).apply { target = x.measureConfig }).start()
                } else {
                    MeasureRuntime.checkLogger(x.logger)
                    x.logger.warningLog.log("registerTrigger called but app not eligible")
                }
            }
            11 -> {
                val t = payload as ReferenceCleaner
                while (true) {
                    try {
                        val ref = (t.referenceQueue as ReferenceQueue<*>).remove() as TrackedReference
                        t.cleanUp(ref)
                    } catch (interruptedExceptionCaught: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            12 -> {
                val wakeLock = payload as TimedWakeLock
                synchronized(wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        val s = wakeLock.tag.toString()
                        android.util.Log.e("WakeLock", "$s ** IS FORCE-RELEASED ON TIMEOUT **")
                        wakeLock.releaseOnce()
                        if (wakeLock.isHeld()) {
                            wakeLock.count = 1
                            wakeLock.release()
                        }
                    }
                }
            }
            13 -> {
                val t = payload as SignalLock
                synchronized(t.lock) {
                    val listener = t.listener as CancellationListener?
                    listener?.onCanceled()
                }
            }
            14 -> {
                val flagHolder = payload as TransactionFlag
                (flagHolder.inTransaction as ThreadLocal<Boolean>).set(java.lang.Boolean.TRUE)
            }
            else -> {
                val settle = payload as BottomSheetSettleTask
                settle.posted = false
                val sheet = settle.behavior as BottomSheetBehavior<*>
                if (sheet.c0 != null && sheet.c0.continueSettling()) {
                    settle.continueSettlingToState(settle.targetState)
                } else if (sheet.b0 == BottomSheetBehavior.STATE_SETTLING) {
                    sheet.J(settle.targetState)
                }
            }
        }
    }
}
