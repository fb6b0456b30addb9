/*
 * Loads contacts from the view model, then starts a READ_CONTACTS permission request that carries
 * the fragment's handlers and a ContactsDeferredAction holding the loaded list.
 */
package contacts

import kotlinx.coroutines.CoroutineScope
import permissionhelper.PermissionRequests

class LoadContactsCoroutine(private val image: ContactSelectFragment)
	: suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(value: CoroutineScope) {
		// Fetch contact list
		val contacts = image.viewModel.value.loadContacts()

		PermissionRequests.construct(
			image, arrayOf("android.permission.READ_CONTACTS"),
			image::showRationaleForPermissions,
			image::onPermissionDenied,
			image::onPermissionNeverAskAgain,
			ContactsDeferredAction(0,
				image, contacts)).start()
	}

}
