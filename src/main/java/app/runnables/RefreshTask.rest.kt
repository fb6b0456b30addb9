// Cases and members of RefreshTask that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
package app.runnables

import android.content.pm.PackageManager
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import androidx.lifecycle.LiveData
import client.ConnectAttempt
import client.Manager
import com.bumptech.glide.RequestManager
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.metrics.AppStartTrace
import app.booking3.ConnectionTask
import common.Formatters
import compat.ColorStateListUtils
import connection.ClientSession
import connection.ConnectionManager
import app.dispatch.ActionDispatcher
import engine.EngineSocket
import engine.ScheduledTask
import engine.SocketTask
import engine.UpgradeState
import engine.UpgradeTask
import errors.ErrorEvent
import events.Dispatcher
import launcher.TaskLauncher
import logging.LogHelper
import otp.OtpHolder
import parser.Packet
import pending.PendingEvent
import app.query.QueryFailure
import rpc.RpcCall
import safety.CrashGuard
import session.SessionCallback
import session.SessionHolder
import status.ControlCode
import app.tasks.TaskRunnable
import thread.Scheduler
import transports.ClosingTask
import app.task.MultiTaskRunnable
import transports.Polling
import transports.Transport
import app.booking.ui.RemoteNotificationData
import widget.SmoothScroller
import work.Worker
import java.io.IOException
import java.util.logging.Level

class RefreshTask_rest(
    val target: Any,
    val taskId: Int
) : Runnable {
    fun fetchInvalidatedTableIds(): Set<Int> {
        val tracker = target as InvalidationTracker
        val changedTables = buildSet {
            tracker.database.query(
                QueryFailure("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        if (changedTables.isNotEmpty()) {
            if (tracker.invalidationRunnable == null) {
                throw IllegalStateException("Required value was null.")
            }
            val refreshRunnable = tracker.invalidationRunnable
                ?: throw IllegalArgumentException("Required value was null.")
            refreshRunnable.schedule()
        }
        return changedTables

    }

    override fun run() {

        when (taskId) {
            0 -> {
                val tracker = target as InvalidationTracker
                val readLock = tracker.database.readWriteLock.readLock()
                readLock.lock()
                var invalidatedTableIds = emptySet<Int>()
                try {
                    if (tracker.hasPendingChanges() && tracker.pendingRefresh.compareAndSet(
                            true, false
                        )
                    ) {
                        if (!tracker.database.openHelper().transaction().inTransaction()) {
                            val connection = tracker.database.openHelper().transaction()
                            connection.beginTransaction()
                            try {
                                invalidatedTableIds = fetchInvalidatedTableIds()
                                connection.setTransactionSuccessful()
                            } finally {
                                connection.endTransaction()
                            }
                        }
                    }
                } catch (e2: IllegalStateException) {
                    Log.e(
                        "ROOM", "Cannot run invalidation tracker. Is the db closed?", e2
                    )
                } catch (e: SQLiteException) {
                    Log.e(
                        "ROOM", "Cannot run invalidation tracker. Is the db closed?", e
                    )
                } finally {
                    readLock.unlock()
                }
                if (invalidatedTableIds.isNotEmpty()) {
                    synchronized(tracker.observerMap) {
                        for (handler in tracker.observerMap) {
                            (handler.value as InvalidationObserver).onInvalidated(
                                invalidatedTableIds
                            )
                        }
                    }
                }
                return
            }

            1 -> {

                if (mediaPlayer != null) {
                    try {
                    } catch (e: Exception) {
                        val logMessage = LogHelper.buildMessage(

                        )
                    }
                }
            }

            2 -> {
                try {
                } catch (e: Exception) {
                    LogHelper.logError(
                }
            }

            3 -> {
                try {
                } catch (e: Exception) {
                    LogHelper.logError(
                }

                return
            }

            4 -> {
                val e = IOException("TIMEOUT")
                if ((target as RpcCall).handleException(e)) {
                    Log.w("Rpc", "No response")
                }

                return
            }

            5 -> {
                (target as ConnectionManager).shutdown()

                return
            }

            6 -> {
                val logger = ((target as ActionDispatcher).target as ConnectionManager).logger
                logger.log(logger.javaClass.name + " disconnecting because it was signed out.")
                return
            }

            7 -> {
                (target as ClientSession).channel.send(ControlCode(4))
            }

            8 -> {
                try {
                } catch (e4: Exception) {
                    LogHelper.logError(
                }

                return
            }

            9 -> {
                val connectionTask = target as ConnectionTask
                connectionTask.running = false
                connectionTask.cancel()
            }

            11 -> {
                val pendingEvent = target as PendingEvent
                if (pendingEvent.info.data != null) {
                    SessionHolder.get().eventBus.post(pendingEvent.key, pendingEvent.payload, "")
                }
                return
            }

            12 -> {
                val session = (target as SessionCallback).session
                var exception: Exception?
                if (ColorStateListUtils.checkSelfPermission(
                        session.context, "android.permission.READ_SMS"
                    ) == PackageManager.PERMISSION_GRANTED &&
                    SessionHolder.assistEnabled
                ) {
                    session.prepare()
                    session.params.values.put("smsPermission", true)
                    session.load()
                    try {
                        val versionName = session.context.packageManager
                            .getPackageInfo(session.context.packageName, 0).versionName
                        session.params.values.put("isAssistEnable", true)
                        session.params.putAppInfo(session.context.packageName, session.appKey, versionName)
                    } catch (e1: Exception) {
                        exception = e1
                    }
                } else if (ColorStateListUtils.checkSelfPermission(
                        session.context, "android.permission.READ_SMS"
                    ) != PackageManager.PERMISSION_GRANTED &&
                    SessionHolder.assistEnabled
                ) {
                    session.prepare()
                    session.params.values.put("smsPermission", true)
                    session.load()
                    try {
                        val versionName = session.context.packageManager
                            .getPackageInfo(session.context.packageName, 0).versionName
                        session.params.values.put("isAssistEnable", true)
                        session.params.putAppInfo(session.context.packageName, session.appKey, versionName)
                    } catch (e1: Exception) {
                        exception = e1
                    }
                } else {
                    try {
                        val versionName = session.context.packageManager
                            .getPackageInfo(session.context.packageName, 0).versionName
                        session.params.values.put("isAssistEnable", false)
                        session.params.putAppInfo(session.context.packageName, session.appKey, versionName)
                    } catch (e1: Exception) {
                        exception = e1
                    }
                }
                return
            }
            13 -> {
                val scroller = target as SmoothScroller
                if (scroller.active) {
                    val scrollState = scroller.scrollState
                    if (scroller.needsStart) {
                        scroller.needsStart = false
                        scrollState.startTime = AnimationUtils.currentAnimationTimeMillis()
                        scrollState.stopTime = -1L
                        scrollState.lastTime = scrollState.startTime
                        scrollState.scale = 0.5f
                    }
                    if (scrollState.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scrollState.stopTime + scrollState.duration || !scroller.canContinue()) {
                        scroller.active = false
                        return
                    } else {
                        val view = scroller.view
                        if (scroller.needsTouchCancel) {
                            scroller.needsTouchCancel = false
                            val current = SystemClock.uptimeMillis()
                            val cancelEvent = MotionEvent.obtain(current, current, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                            view.onTouchEvent(cancelEvent)
                            cancelEvent.recycle()
                        }
                        if (scrollState.lastTime != 0L) {
                            val t2 = AnimationUtils.currentAnimationTimeMillis()
                            val interpolation = scrollState.interpolate(t2)
                            val deltaTime = t2 - scrollState.lastTime
                            scrollState.lastTime = t2
                            val delta2 = (deltaTime *
                                    (interpolation * 4.0f + -4.0f * interpolation * interpolation) *
                                    scrollState.scrollFactor).toInt()
                            scroller.recyclerView.scrollListBy(delta2)
                            view.postOnAnimation(this)
                        } else {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                    }
                }
                return
            }

            14 -> {
                val textInputLayout = target as TextInputLayout
                val endIconView = textInputLayout.endLayout.endIconView
                endIconView.performClick()
                endIconView.jumpDrawablesToCurrentState()
                return
            }

            15 -> {
                val appStartTrace = target as AppStartTrace
                if (appStartTrace.onCreateTime == null) {
                    appStartTrace.isStartedFromBackground = true
                }
                return
            }

            16 -> {
                @Suppress("UNCHECKED_CAST")
                val liveData = target as LiveData<Any?>
                val newValue: Any?
                synchronized(liveData.mDataLock) {
                    newValue = liveData.mPendingData
                    liveData.mPendingData = LiveData.NOT_SET
                }
                liveData.setValue(newValue)
                return
            }

            17 -> {
                (target as Dispatcher).dispatch(0)
                return
            }

            18 -> {
                val logger = Manager.LOGGER
                val connectAttempt = target as ConnectAttempt
                logger.fine(String.format("connect attempt timed out after %d", connectAttempt.attempts))
                connectAttempt.socket.close()
                val engine = connectAttempt.engine
                Scheduler.post(SocketTask(engine, 5))
                engine.emit("error", ErrorEvent("timeout"))
                connectAttempt.owner.emitAll("connect_timeout", connectAttempt.attempts)
                return
            }

            19 -> {
                val otpHolder = target as OtpHolder
                if (!(otpHolder.manager as Manager).closed) {
                    Manager.LOGGER.fine("attempting reconnect")
                    val manager = otpHolder.manager as Manager
                    val attempts = manager.backoff.attempts
                    manager.emitAll("reconnect_attempt", attempts)
                    manager.emitAll("reconnecting", attempts)
                    if (!manager.closed) {
                        val notificationData = RemoteNotificationData(this, 29)
                        Scheduler.post(TaskRunnable(manager, notificationData, 19, false))
                    }
                }
                return
            }

            20 -> {
                val requestManager = target as RequestManager
                requestManager.lifecycle.addListener(requestManager)
                return
            }

            21 -> {
                if (!CrashGuard.isGuarded(this)) {
                    try {
                        (target as Worker).work()
                    } catch (t: Throwable) {
                        CrashGuard.report(t, this)
                    }
                }
                return
            }

            22 -> {
                val socket = (target as SocketTask).socket
                if (socket.readyState != 4) {
                    socket.onClose("ping timeout", null)
                }
                return
            }

            23 -> {
                val logger = EngineSocket.LOGGER
                val loggable = logger.isLoggable(Level.FINE)
                val socketTask = target as SocketTask
                if (loggable) {
                    logger.fine("writing ping packet - expecting pong within " + socketTask.socket.pingTimeout + "ms")
                }
                Scheduler.post(SocketTask(socketTask.socket, 2))
                val socket = socketTask.socket
                EngineSocket.onHeartbeat(socket, socket.pingTimeout)
                return
            }

            24 -> {
                (target as SocketTask).socket.emit("ping")
                return
            }

            25 -> {
                val upgradeTask = target as UpgradeTask
                val state = upgradeTask.transport as UpgradeState
                if (state.paused[0] || 4 == state.socket.readyState) {
                    return
                }
                EngineSocket.LOGGER.fine("changing transport and sending upgrade packet")
                val args = arrayOfNulls<Any?>(1)
                state.pending[0].run()
                EngineSocket.setTransport(state.socket, state.transports[0])
                val packets = arrayOf(Packet("upgrade", null))
                val transport = state.transports[0]
                Scheduler.post(TaskRunnable(transport, packets, 24, false))
                args[0] = state.transports[0]
                state.socket.emit("upgrade", *args)
                state.transports[0] = null
                val socket = state.socket
                socket.flag = false
                socket.flush()
                return
            }

            26 -> {
                val polling = target as Polling
                polling.paused = true
                polling.emit("drain")
                return
            }

            27 -> {
                (target as ScheduledTask).task.run()
                return
            }

            28 -> {
                val transport = (target as ClosingTask).transport
                transport.readyState = 3
                transport.emit("close")
                return
            }

            else -> {
                val transport = (target as MultiTaskRunnable).payload as Transport
                transport.paused = true
                transport.emit("drain")
            }
        }
    }
}
