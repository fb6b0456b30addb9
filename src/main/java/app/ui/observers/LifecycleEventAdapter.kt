/*
 * Implements one LifecycleEventObserver whose behaviour is chosen by kind, with source and extra
 * holding the objects each behaviour needs. Kind 0 places a pager page's fragment once the
 * fragment manager can accept it, kind 1 clears a Handler runnable on destroy, kind 2 forwards
 * events to a DefaultLifecycleObserver and then an optional chained observer, kind 3 runs a
 * StartTask on the first start, and any other kind dispatches to handler methods found through
 * ClassesInfoCache.
 */
package app.ui.observers

import android.os.Handler
import android.widget.FrameLayout
import androidx.lifecycle.ClassesInfoCache
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.booking3.PagerFragmentAdapter
import app.startup.StartTask

class LifecycleEventAdapter : LifecycleEventObserver {
    val kind: Int
    val source: Any?
    val extra: Any?

    constructor(kind: Int, source: Any?, extra: Any?) {
        this.kind = kind
        this.source = source
        this.extra = extra
    }

    constructor(adapter: PagerFragmentAdapter, vh: PageViewHolder) : this(0, vh, adapter)
    constructor(observer: DefaultLifecycleObserver, chained: LifecycleEventObserver?) : this(2, observer, chained)

    constructor(anyTarget: Any) : this(4, anyTarget, infoFor(anyTarget))

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val adapter = extra as PagerFragmentAdapter
                // While state is saved the observer stays registered and returns, so a later event
                // retries the placement.
                if (adapter.fragmentManager.isStateSaved()) return
                // Unregistered before placing, so the page is handled once; if the view is not
                // attached yet, nothing is placed.
                owner.lifecycle.removeObserver(this)
                val vh = source as PageViewHolder
                // Only place the page once its view is attached.
                if ((vh.itemView as FrameLayout).isAttachedToWindow) {
                    adapter.placeFragment(vh)
                }
                return
            }

            1 -> {
                if (event != Lifecycle.Event.ON_DESTROY) return
                val host = source as Handler
                val removal = extra as Runnable
                host.removeCallbacks(removal)
                owner.lifecycle.removeObserver(this)
            }

            2 -> {
                val observer = source as DefaultLifecycleObserver
                when (event) {
                    Lifecycle.Event.ON_CREATE -> observer.onCreate(owner)
                    Lifecycle.Event.ON_START -> observer.onStart(owner)
                    Lifecycle.Event.ON_RESUME -> observer.onResume(owner)
                    Lifecycle.Event.ON_PAUSE -> observer.onPause(owner)
                    Lifecycle.Event.ON_STOP -> observer.onStop(owner)
                    Lifecycle.Event.ON_DESTROY -> observer.onDestroy(owner)
                    // ON_ANY is only a wildcard for registration, so receiving it as an actual
                    // event is an error.
                    Lifecycle.Event.ON_ANY -> throw IllegalArgumentException("ON_ANY must not been send by anybody")
                    else -> {}
                }
                val chained = extra as LifecycleEventObserver?
                chained?.onStateChanged(owner, event)
                return
            }

            3 -> {
                if (event != Lifecycle.Event.ON_START) return
                val host = source as Lifecycle
                val action = extra as StartTask
                // Removed before running so the task runs only on the first ON_START.
                host.removeObserver(this)
                action.run()
            }

            else -> {
                val info = extra as ClassesInfoCache.CallbackInfo
                val eventsToHandlers = info.mEventToHandlers
                val methodReference = eventsToHandlers[event]
                val any = source
                ClassesInfoCache.CallbackInfo.invokeMethodsForEvent(methodReference, owner, event, any)
                // Handlers registered for ON_ANY run after the event-specific ones, for every
                // event.
                ClassesInfoCache.CallbackInfo.invokeMethodsForEvent(eventsToHandlers[Lifecycle.Event.ON_ANY], owner, event, any)
            }
        }
    }

    private companion object {
        fun infoFor(anyTarget: Any): ClassesInfoCache.CallbackInfo {
            val cache = ClassesInfoCache.sInstance
            val key = anyTarget.javaClass
            // Reuses the cached info for the target's class and builds it on a miss.
            return cache.mCallbackMap[key] ?: cache.createInfo(key, null)
        }
    }
}
