package app.core

import android.view.View
import androidx.viewbinding.ViewBindings
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.prinorel.sytenor.common.RTApplication

/**
 * Static access to the running application and small shared helpers.
 */
object AppContainer {

    @JvmStatic
    fun getInstance(): RTApplication = RTApplication.instance!!

    @JvmStatic
    fun get(): RTApplication = getInstance()

    @JvmStatic
    fun app(): RTApplication = getInstance()

    @JvmStatic
    fun getApplication(): RTApplication = getInstance()

    @JvmStatic
    fun instance(): RTApplication = getInstance()

    @JvmStatic
    fun application(): RTApplication = getInstance()

    @JvmStatic
    fun current(): RTApplication = getInstance()

    @JvmStatic
    fun component(): RTApplication = getInstance()

    @JvmStatic
    fun getDefault(): RTApplication = getInstance()

    @JvmStatic
    fun crashlytics(): RTApplication = getInstance()

    @JvmStatic
    fun crashReporter(): RTApplication = getInstance()

    @JvmStatic
    fun getCrashReporting(): RTApplication = getInstance()

    @JvmStatic
    fun <T : View> findChildViewById(view: View, id: Int): T? = ViewBindings.findChildViewById(view, id)

    @JvmStatic
    fun <T : View> findChildView(view: View, id: Int): T? = ViewBindings.findChildViewById(view, id)

    /** The child view with [id], for callers that name no view type (a binding's include). */
    @JvmStatic @JvmName("findChildViewOf")
    fun findChildViewById(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)

    @JvmStatic
    fun whenAllComplete(vararg tasks: Task<*>): Task<List<Task<*>>> = Tasks.whenAllComplete(*tasks)

    @JvmStatic
    fun <T> forResult(value: T): Task<T> = Tasks.forResult(value)

    /** Completes [source] with [value] when [status] is a success, else with an [ApiException]. */
    @JvmStatic
    fun <T> setResultOrError(status: Status, value: T?, source: TaskCompletionSource<T>) {
        if (status.isSuccess) {
            source.setResult(value)
        } else {
            source.setException(ApiException(status))
        }
    }

    @JvmStatic
    fun setNetworkAvailable(available: Boolean) {
        RTApplication.isNetworkAvailable = available
    }
}
