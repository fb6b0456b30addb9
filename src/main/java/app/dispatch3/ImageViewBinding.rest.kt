// Cases and members of ImageViewBinding that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
package app.dispatch3

import util.AnalyticsTracker
import util.GlideExecutor
import util.Preconditions
import animation.AnimationValue
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.widget.EditText
import androidx.cardview.widget.CardView
import com.bumptech.glide.load.data.DataFetcher
import com.google.android.gms.tasks.Task
import com.google.android.material.datepicker.h_2
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicInteger
import emoji.OtpFragment
import emoji.SpanFilterState
import emoji.EmojiSpan
import emoji.EmojiSpannable
import emojiwidget.EditableFactory
import emojiwidget.InvalidationObserver
import app.measure.CrashReportTask
import app.measure.PoolItemFactory
import loader.AddressDetails
import continuations.TaskContinuation
import crash.CrashReporter
import loaddata.BookingCallbackHandler
import keys.CacheKey
import diskcache.DigestHolder
import diskcache.WriteLock
import objectpool.ObjectPool
import pools.Pools
import events.EventSource
import crashanalytics.EventReceiver

class ImageViewBinding_rest(
) : OtpFragment, RatingBarChangeListener, ResponseCallback, DataFetcher.DataCallback<Any?>, TaskContinuation {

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
     * Casts the previous result to a nullable Boolean, so any other type throws. It submits a kind
     * 3 CrashReportTask carrying this instance and the flag to the reporter's worker and returns
     * that task.
     */
    override fun then(obj: Any?): Task<*> {
        val flag = obj as Boolean?
        return (extra as CrashReporter).worker.submitTask(CrashReportTask(3, this, flag))
    }
}
