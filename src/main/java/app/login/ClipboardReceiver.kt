/*
 * Handles text pasted into the phone field. It takes only the first clip item as text, parses it
 * as a phone number with "IN" as the default region, and writes just the national number into the
 * fragment's second view with the cursor at its end. If parsing or any other step throws, the
 * exception is recorded and logged, and the untouched payload is returned so the normal paste
 * still happens.
 */
package app.login

import android.util.Log
import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.widgets.RTEditText
import com.google.i18n.phonenumbers.PhoneNumberUtil

class ClipboardReceiver(private val fragment: LoginFragment) : OnReceiveContentListener {

    override fun onReceiveContent(view: View, payload: ContentInfoCompat): ContentInfoCompat? {
        try {
            val data = payload.clip
            // An empty clip skips parsing and falls through to return the payload unchanged.
            if (data.itemCount > 0) {
                val item = data.getItemAt(0)
                val nid = item.coerceToText(fragment.requireContext()).toString()
                val pn = PhoneNumberUtil.getInstance().parse(nid, "IN")
                val npd = pn.nationalNumber.toString()

                val phoneNumberEditText = fragment.binding!!.secondView as RTEditText
                phoneNumberEditText.setText(npd)
                phoneNumberEditText.setSelection(npd.length)
                return null // The content has been consumed
            }
        } catch (e: Exception) {
            val message = "setOnReceiveContentListener: caught Exception: " + e.message
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(fragment.logTag, message)
        }
        return payload // Pass the event on if we couldn't handle it
    }
}
