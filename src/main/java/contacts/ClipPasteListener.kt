/*
 * Handles pastes into phone-number fields. It turns the first clip item into text and parses it
 * with libphonenumber, using "IN" as the default region. The national number then replaces the
 * field's text, with the cursor placed at the end. The mode given at construction decides which
 * fragment and binding type the untyped owner and binding are cast to, and which field gets
 * filled. Returning null tells the platform the paste was handled, while returning the payload
 * leaves the platform to do its default paste.
 */
package contacts

import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import androidx.fragment.app.Fragment
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTEditTextNew
import app.booking.bookingfor.BookingForFragment
import app.payment.AddPaytmFragment
import app.form.ui.TextInputFragment
import app.animation.ButtonsBinding
import bindings.ImageViewBinding
import app.network.HelpSupportBinding
import com.google.i18n.phonenumbers.PhoneNumberUtil

// Pasted text is parsed as a phone number and only the number part is put into the input field
class ClipPasteListener(
    val owner: Fragment, val binding: Any, val mode: Int,
) : OnReceiveContentListener {
    override fun onReceiveContent(view: View, payload: ContentInfoCompat): ContentInfoCompat? {
        // Starts as the whole payload, so an empty clip or any failure inside the try falls
        // through to the platform's default paste.
        var result: ContentInfoCompat? = payload
        when (mode) {

            0 -> {

                // These casts run before the try, so an owner or binding that does not match the
                // mode throws a ClassCastException to the caller instead of being logged.
                val liveDataOwner = owner as ShareRideDetailsFragment
                val binding = binding as ButtonsBinding
                try {
                    val clip = payload.clip
                    if (clip.itemCount > 0) {
                        val data = clip.getItemAt(0).coerceToText(liveDataOwner.requireContext())
                        // nationalNumber drops the country code, so a ten-digit number with a
                        // "+91" prefix and the same ten digits without it both give just the ten
                        // digits. Text that is not a number throws a NumberParseException, which
                        // is caught below.
                        val number = PhoneNumberUtil.getInstance().parse(data.toString(), "IN").nationalNumber.toString()
                        (binding.b as RTEditTextNew).apply {
                            setText(number)
                            // Puts the cursor after the last digit so further typing continues at
                            // the end.
                            setSelection(number.length)
                        }
                        // Only the first item is used, and returning null consumes any further
                        // clip items along with it.
                        result = null
                    }
                } catch (e: Exception) {
                    // The error is only logged and result is still the payload, so the raw clip
                    // text is pasted unchanged.
                    Log.e(liveDataOwner.logTag, "setOnReceiveContentListener: caught Exception: ${e.message}", e)
                }
                return result
            }

            1 -> {

                val liveDataOwner = owner as AddPaytmFragment
                val binding = binding as app.databinding.ButtonsBinding
                try {
                    val clip = payload.clip
                    if (clip.itemCount > 0) {
                        val data = clip.getItemAt(0).coerceToText(liveDataOwner.requireContext())
                        val numberParser = PhoneNumberUtil.getInstance()
                        if (numberParser != null) {
                            val number = numberParser.parse(data.toString(), "IN").nationalNumber.toString()
                            // Only a ten-digit national number is written. A shorter or longer one
                            // leaves the field as it was, yet result is still set to null below,
                            // so the paste is consumed with no text added.
                            if (number.length == 10) {
                                (binding.mobileNumberInput as EditText).apply {
                                    setText(number)
                                    setSelection(number.length)
                                }
                            }
                        }
                        result = null
                    }
                } catch (e: Exception) {
                    Log.e(liveDataOwner.logTag, "setOnReceiveContentListener: caught Exception: ${e.message}", e)
                }
                return result
            }

            2 -> {

                val liveDataOwner = owner as BookingForFragment
                val binding = binding as HelpSupportBinding

                try {
                    val clip = payload.clip
                    if (clip.itemCount > 0) {
                        val data = clip.getItemAt(0).coerceToText(liveDataOwner.requireContext())
                        val number = PhoneNumberUtil.getInstance().parse(data.toString(), "IN").nationalNumber.toString()
                        (binding.etManualNumber as RTEditTextNew).apply {
                            setText(number)
                            setSelection(number.length)
                        }
                        result = null
                    }
                } catch (e: Exception) {
                    Log.e(liveDataOwner.logTag, "setOnReceiveContentListener: caught Exception: ${e.message}", e)
                }
                return result

            }

            else -> {
                val liveDataOwner = owner as TextInputFragment
                val binding = binding as ImageViewBinding
                try {
                    val clip = payload.clip
                    if (clip.itemCount > 0) {
                        // This mode takes its context from the owner's appContext, not from
                        // requireContext.
                        val data = clip.getItemAt(0).coerceToText(liveDataOwner.appContext)
                        val number = PhoneNumberUtil.getInstance().parse(data.toString(), "IN").nationalNumber.toString()
                        (binding.c as RTEditText).apply {
                            setText(number)
                            setSelection(number.length)
                        }
                        result = null
                    }
                } catch (e: Exception) {
                    Log.e(liveDataOwner.logTag, "setOnReceiveContentListener: caught Exception: ${e.message}", e)
                }
                return result
            }
        }

    }
}
