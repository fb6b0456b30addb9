package app.booking3

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Delivers each value set on it at most once. setValue raises the pending flag, and each wrapped
 * observer clears it with compareAndSet before forwarding. As a result, a value is not replayed to
 * an observer that subscribes again, and with several observers only the first one to run receives
 * it.
 */
class ObservableValue<T>: MutableLiveData<T>() {

    val pending = AtomicBoolean(false)

    /**
     * Observes the LiveData
     * @param owner
     * @param observer observer of type [Observer]
     */
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner, { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /** Sets the value (the contact picker's name for it). */
    fun emit(t: T?) {
        value = t
    }
}
