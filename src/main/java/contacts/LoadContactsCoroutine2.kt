/*
 * Loads the phone's contact list off the main thread; any exception is reported and yields an
 * empty list.
 */
package contacts

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.model.ContactDetail
import app.analytics.AppUtils

suspend fun loadContactsCoroutine2() = withContext(Dispatchers.IO) {
    try {
        AppUtils.getContactList()
    } catch (e: Exception) {
        val message = "Contacts List : Caught Exception : $e"
        FirebaseCrashlytics.getInstance().recordException(e)
        Log.e("RTExtensions", message)
        // An empty list is what lets callers go on without a result.
        arrayListOf<ContactDetail>()
    }
}
