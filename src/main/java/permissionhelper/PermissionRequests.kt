package permissionhelper

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructPermissionsRequest

/**
 * A fragment's permission request as PermissionsDispatcher's ktx constructPermissionsRequest builds it, from plain arguments; start launches it.
 * The library holds the callbacks only weakly until the answer comes, so the fragment's lifecycle holds the request, and them, while it lives.
 */
class PermissionRequests(private val requester: PermissionsRequester, private val onNeverAskAgain: () -> Unit) : DefaultLifecycleObserver {

    fun start() = requester.launch()

    companion object {
        fun construct(
            fragment: Fragment, permissions: Array<String>, onShowRationale: (PermissionRequest) -> Unit,
            onPermissionDenied: () -> Unit, onNeverAskAgain: () -> Unit, requiresPermission: kotlin.jvm.functions.Function0<Any?>
        ) = PermissionRequests(fragment.constructPermissionsRequest(
            *permissions, onShowRationale = onShowRationale, onPermissionDenied = onPermissionDenied,
            onNeverAskAgain = onNeverAskAgain, requiresPermission = { requiresPermission.invoke() }
        ), onNeverAskAgain).also { fragment.lifecycle.addObserver(it) }
    }
}
