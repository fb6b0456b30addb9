// Cases and members of TaskRunnable that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
package app.ui2

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.I0_2
import androidx.fragment.app.N0
import androidx.fragment.app.f_2
import androidx.fragment.app.p
import app.auth.AddressDetails
import app.auth.Request
import app.auth.RequestHandler
import app.config.ExperimentHolder
import app.configdata.ConfigResult
import app.emoji.EmojiInitializer
import app.errors.RequestException
import app.errors.ResponseException
import app.events.EventLogger
import app.events.EventLoggerImpl
import app.fonts.FontMetadataLoader
import app.fonts.LoadCallback
import app.fonts.MetadataLoader
import app.inject.Provider
import app.metrics.Network
import app.metrics.PerfCallback
import app.metrics.PerfData
import app.metrics.Session
import app.metrics.TraceProto
import app.perf.PerfTracer
import app.callback.CallbackAdapter
import app.session.SessionCallback
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.session.SessionManager
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

class TaskRunnable_rest {

    override fun run() {
        when (kind) {
            4 -> {
                val viewGroup = owner as ViewGroup
                val effect = second as f_2
                val view = first as View?
                viewGroup.endViewTransition(view)
                effect.c.a.c(effect)
            }
            5 -> {
                val effect = second as p
                val inOperation = owner as N0
                val outOperation = first as N0
                val inFragment = inOperation.c
                val outFragment = outOperation.c
                if (effect.o) {
                    outFragment.enterTransitionCallback
                } else {
                    inFragment.enterTransitionCallback
                }
            }
            6 -> {
                val rect = second as Rect
                val view1 = first as View?
                I0_2.j(view1, rect)
            }
            8 -> {
                val requestHandler = owner as RequestHandler
                val request = first as Request
                val bundle = second as Bundle
                try {
                    requestHandler.processResult(request, bundle)
                    requestHandler.onComplete(request, bundle, null)
                } catch (e: RequestException) {
                    requestHandler.onComplete(request, null, e)
                }
            }
            9 -> {
                val addressDetails = owner as AddressDetails
                val request = first as Request
                val bundle = second as Bundle
                try {
                    addressDetails.processResult(request, bundle)
                    addressDetails.onSuccess(request, bundle)
                } catch (e: ResponseException) {
                    val error = e.error
                    addressDetails.onError(request, error.errorType, error.errorMessage(), error.errorCode.toString())
                } catch (e: RequestException) {
                    addressDetails.onError(request, null, e.message, null)
                }
            }
            10 -> {
                val context = first as Context?
                val sessionCallback = second as SessionCallback?
                SessionManager.b(owner as SessionManager, context, sessionCallback)
            }
            11 -> {
                val perfTracer = owner as PerfTracer
                val newBuilder = PerfData.newBuilder()
                newBuilder.copyOnWrite()
                PerfData.setSession(newBuilder.instance as PerfData, first as Session?)
                perfTracer.dispatch(newBuilder, second as PerfCallback?)
            }
            12 -> {
                val perfTracer = owner as PerfTracer
                val newBuilder = PerfData.newBuilder()
                newBuilder.copyOnWrite()
                PerfData.setTrace(newBuilder.instance as PerfData, first as TraceProto?)
                perfTracer.dispatch(newBuilder, second as PerfCallback?)
            }
            13 -> {
                val perfTracer = owner as PerfTracer
                val newBuilder = PerfData.newBuilder()
                newBuilder.copyOnWrite()
                PerfData.setNetwork(newBuilder.instance as PerfData, first as Network?)
                perfTracer.dispatch(newBuilder, second as PerfCallback?)
            }
            14 -> {
                val emojiInitializer = owner as EmojiInitializer
                val handler = first as d_2
                val threadPoolExecutor = second as ThreadPoolExecutor
                try {
                    val config = c_2.d(emojiInitializer.context)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val loader = config.b as FontMetadataLoader
                    synchronized(loader.lock) {
                        loader.executor = threadPoolExecutor
                    }
                    (config.b as MetadataLoader).load(LoadCallback(handler, threadPoolExecutor))
                } catch (th: Throwable) {
                    handler.f(th)
                    threadPoolExecutor.shutdown()
                }
            }
            15 -> {
                val experimentHolder = owner as ExperimentHolder
                val str = first as String?
                val configResult = second as ConfigResult?
                experimentHolder.let { holder ->
                    val registry = holder.registry
                    val abt = (registry.first as Provider).get() as EventLogger?
                    if (abt == null || configResult!!.metadata.length() < 1 || configResult.values.length() < 1) {
                        return@let
                    }
                    val jsonObject = configResult.metadata.optJSONObject(str) ?: return@let
                    val string = jsonObject.optString("choiceId")
                    if (string.isEmpty()) {
                        return@let
                    }
                    val map = registry.second as MutableMap<String?, String>
                    synchronized(map) {
                        if (string == map[str]) {
                            return@let
                        }
                        map[str] = string
                    }
                    val bundle = Bundle()
                    bundle.putString("arm_key", str)
                    bundle.putString("arm_value", configResult.values.optString(str))
                    bundle.putString("personalization_id", jsonObject.optString("personalizationId"))
                    bundle.putInt("arm_index", jsonObject.optInt("armIndex", -1))
                    bundle.putString("group", jsonObject.optString("group"))
                    val logger = abt as EventLoggerImpl
                    logger.logEvent("fp", "personalization_assignment", bundle)
                    val bundle2 = Bundle()
                    bundle2.putString("_fpid", string)
                    logger.logEvent("fp", "_fpc", bundle2)
                }
            }
            else -> {
                val callable = owner as Callable<*>
                val executor = first as Executor?
                val taskCallback = second as TaskCallback<Any?>
                try {
                    val task = callable.call() as Task<*>
                    val callbackAdapter = CallbackAdapter(2, taskCallback)
                    task.e(executor, callbackAdapter)
                } catch (e: Exception) {
                    taskCallback.setException(e)
                }

            }
        }
    }
}
