package permissionhelper

import androidx.fragment.app.Fragment
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.PermissionsRequester
import permissions.dispatcher.ktx.constructPermissionsRequest

/** A fragment's permission request as PermissionsDispatcher's ktx constructPermissionsRequest builds it, from plain arguments; start launches it. */
class PermissionRequests(private val requester: PermissionsRequester) {

    fun start() = requester.launch()

    companion object {
        fun construct(
            fragment: Fragment, permissions: Array<String>, onShowRationale: (PermissionRequest) -> Unit,
            onPermissionDenied: () -> Unit, onNeverAskAgain: () -> Unit, requiresPermission: kotlin.jvm.functions.Function0<Any?>
        ) = PermissionRequests(fragment.constructPermissionsRequest(
            *permissions, onShowRationale = onShowRationale, onPermissionDenied = onPermissionDenied,
            onNeverAskAgain = onNeverAskAgain, requiresPermission = { requiresPermission.invoke() }
        ))
    }
}
