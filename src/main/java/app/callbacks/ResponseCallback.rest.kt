// Cases and members of ResponseCallback that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
package app.callbacks

import accessibility.ErrorListener
import animatable.ListenerCallback
import animation.KeyframeAnimation
import animation.PathKeyframeAnimation
import animation.SimpleKeyframeAnimation
import android.app.Activity
import android.util.SparseIntArray
import android.view.View
import androidx.fragment.app.C_2
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.perf.metrics.Trace
import perfproto.TraceProto
import perfproto.TraceProtoBuilder
import perfproto.TraceProtoItem
import java.io.File
import java.io.FileInputStream
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.EnumMap
import java.util.concurrent.locks.ReentrantLock
import java.util.regex.Pattern
import attachments.AttachmentListener
import attachments.ClickListener
import barcodecommon.BarcodeMatrix
import barcodeformats.UpcEanWriter
import barcodewriter.PagerCallback
import app.core.AppContainer
import crashreporting.CrashHandlerHolder
import crashreporting.core.CommonUtils
import crashreporting.core.CrashReport
import crashreporting.core.CrashReporter
import crashstore.CrashFileStore
import framelisteners.FrameMetricsListener
import framemetrics.FrameMetricsHolder
import keyframes.CabTypeItem
import pager.PagerHolder
import perfsessions.SessionInfo
import regexcache.LruCache
import regexcache.LruLinkedHashMap
import results.ResultCallback
import textutils.CharSequencesKt

class ResponseCallback_rest : ClickListener, ResultCallback, PagerCallback, ErrorHandler, ErrorListener,
    AttachmentListener, ListenerCallback {

    constructor(target: Any?, kind: Int) {
    }

    constructor(context: Context) {
        kind = 0
        val storage = SignInStorage.getInstance(context)
        target = storage
        storage.loadAccount()
        storage.loadOptions()
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                val holder = FrameMetricsHolder()
                holder.metrics = arrayOfNulls<SparseIntArray>(9)
                holder.activities = ArrayList<Any?>()
                holder.listener = FrameMetricsListener(holder)
                holder.trackingFlags = 1
                target = holder
            }
            14 -> target = UpcEanWriter(0)
            else -> {
                // Pattern cache holding up to 100 entries
                val cache = LruCache()
                cache.maxSize = 100
                cache.map = LruLinkedHashMap(cache, 134)
                target = cache
            }
        }
    }

    constructor(fileStore: CrashFileStore) {
        kind = 2
        target = File(fileStore.rootDir as File, "com.crashlytics.settings.json")
    }

    override fun createAnimation(): KeyframeAnimation {
        val keyframes = target as List<*>
        if ((keyframes[0] as CabTypeItem).isStatic()) {
            return SimpleKeyframeAnimation(1, keyframes)
        }
        return PathKeyframeAnimation(keyframes)
    }

    override fun onSuccess(result: Any?) {

        when (kind) {

            18 -> {
                try {
                } catch (ex: Exception) {
                    val crashHandler = AppContainer.getInstance().crashlytics
                    if (crashHandler != null) {
                        val reporter: CrashReporter = crashHandler.core.controller
                        val thread = Thread.currentThread()
                        val currentTimeMillis = System.currentTimeMillis()
                        val report = CrashReport(reporter, currentTimeMillis, ex, thread)
                        TextHelpers.execute(reporter.backgroundWorker, report)
                    }
                }
            }
        }
    }

    override fun onError(message: String?) {
    }

    override fun goToPreviousPage(view: View?): Boolean {
        val previousItem = (view as ViewPager2).currentItem - 1
        val pager = (target as PagerHolder).viewPager as ViewPager2
        if (pager.H) {
            pager.b(previousItem, true)
        }
        return true
    }

    override fun getItems(): List<*>? {
        return target as List<*>?
    }

    override fun hasSingleItem(): Boolean {
        val list = target as List<*>

        return if (list.size == 1) {
            val cabTypeItem = list[0] as CabTypeItem
            cabTypeItem.isStatic()
        } else false
    }

    @Synchronized
    fun clearCache() {
        val storage = target as SignInStorage
        val lock: ReentrantLock = storage.lock

        lock.lock()
        try {
            storage.prefs.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    fun getPattern(pattern: String): Pattern {
        val cache = target as LruCache
        val cached = synchronized(cache) {
            (cache.map as LruLinkedHashMap).get(pattern)
        }

        var compiled = cached as Pattern?

        if (compiled == null) {
            compiled = Pattern.compile(pattern)

            val sameCache = target as LruCache
            synchronized(sameCache) {
                (sameCache.map as LruLinkedHashMap).put(pattern, compiled)
            }
        }

        return compiled!!
    }

    fun readCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }

        var inputStream: FileInputStream? = null
        var object2: JSONObject? = null
        try {
            val sessionFile = target as File
            if (!sessionFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }

                return null
            }
            inputStream = FileInputStream(sessionFile)
            val contents = CommonUtils.readToString(inputStream)
            object2 = JSONObject(contents)
        } catch (ex: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", ex)
        } finally {
            CommonUtils.closeQuietly(inputStream, "Error while closing settings cache file.")
        }

        return object2
    }

    companion object {
        @JvmField
        var instance: ResponseCallback? = null

        @JvmStatic
        fun rejectFirst(paramIterable: List<*>) {
            val iterator: Iterator<*> = paramIterable.iterator()
            if (iterator.hasNext()) {
                C_2.q(iterator.next())
                throw NullPointerException()
            }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ResponseCallback {
            val applicationContext = context.applicationContext

            synchronized(ResponseCallback::class.java) {
                var current = instance
                if (current == null) {
                    current = ResponseCallback(applicationContext)
                    instance = current
                }

                return current
            }
        }
    }

    fun removeFrameListener(activity: Activity?) {
        val holder = target as FrameMetricsHolder
        @Suppress("UNCHECKED_CAST")
        val windows = holder.activities as ArrayList<Any?>

        val iter = windows.iterator()
        while (iter.hasNext()) {
            val ref: Reference<*> = iter.next() as WeakReference<*>
            if (ref.get() === activity) {
                windows.remove(ref)
                break
            }
        }

        activity!!.window.removeOnFrameMetricsAvailableListener(holder.listener as FrameMetricsListener)
    }

    override fun encode(contents: String?, format: Int, hints: EnumMap<*, *>?): BarcodeMatrix {
        // Only UPC-A (15) is accepted; it is written with a leading zero
        if (format != 15) {
            throw IllegalArgumentException("Can only encode UPC-A, but got " + TextHelpers.barcodeFormatName(
                format))
        }

        return (target as UpcEanWriter).encode("0" + contents, 8, hints)
    }

    override fun onComplete() {

        when (kind) {

            else -> {
                viewModel.onNetworkError()
            }
        }
    }

    fun toProto(): TraceProto {
        val traceProto: TraceProtoBuilder = TraceProto.newBuilder()
        traceProto.setName((target as Trace).d)
        traceProto.setStartTimeUs((target as Trace).A.a)
        val trace = target as Trace
        traceProto.setDurationUs(trace.A.b(trace.B))

        for (counter in (target as Trace).e.values) {
            val name = counter.name
            traceProto.putCounter(
                counter.count.get(),
                name
            )
        }

        val subtraces = (target as Trace).h
        if (!subtraces.isEmpty()) {
            for (subtrace in subtraces) {
                traceProto.addSubtrace(ResponseCallback(subtrace, 27).toProto())
            }
        }

        val attributes: Map<String, String> = (target as Trace).getAttributes()
        traceProto.copyOnWrite()
        TraceProto.getMutableAttributes(traceProto.instance as TraceProto).putAll(attributes)

        val target2 = target as Trace
        val sessions = synchronized(target2.g) {
            val nonNullSessions = ArrayList<SessionInfo>()
            for (session in target2.g) {
                if (session != null) {
                    nonNullSessions.add(session)
                }
            }
            Collections.unmodifiableList(nonNullSessions)
        }

        val protoSessions: Array<TraceProtoItem>? = SessionInfo.buildProtoArray(sessions)
        if (protoSessions != null) {
            val asList = Arrays.asList(*protoSessions)
            traceProto.copyOnWrite()
            TraceProto.addAllSessions(traceProto.instance as TraceProto, asList)
        }

        return traceProto.build() as TraceProto
    }
}
