/*
 * Handles taps for five different screens with one View.OnClickListener. The constructor keeps
 * three untyped values and an int kind. onClick casts those values to the types of the branch that
 * kind selects, so whoever creates the listener must pass them in that branch's order or the cast
 * throws ClassCastException. The branches change shared state: adapters' selectedPosition, the
 * contact view model's selection lists, a booking-for event and a notification's copied flag. They
 * then refresh lists, tell a callback or close a dialog.
 */
package contacts

import app.booking.bookingfor.BookingForFragment
import app.booking.bookingfor.BookingForViewModel
import app.coupon.CouponAdapter
import app.coupon.CouponViewHolder
import layouts.ContactItemBinding
import app.model.ContactDetail
import app.notifications.GarvoViaCallback as NotificationOffersCallback
import app.payment.PaymentOptionsAdapter
import app.booking.PolygonAddressAdapter
import app.booking.PolygonAddressViewHolder
import app.animation.ButtonsBinding as ShareRideDetailsBinding
import app.network.HelpSupportBinding
import app.analytics.AppUtils
import app.analytics.hideKeyboardFromView as collapseKeyboard
import app.analytics.hideKeyboardFromFragment as hideKeyboard
import app.analytics.trackFragmentClick as logAnalyticsEvent
import app.analytics.logFirebaseEvent
import app.analytics.trackEvent

import android.view.View
import android.widget.CheckBox

import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTCouponDetail
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse
import com.prinorel.sytenor.repository.network.responses.RTSpecialPolygonAddressDetails

// Shared click handler; kind selects which screen's action runs on the three captured values.
class ClickListener(
    private val view: Any,
    private val listener: Any,
    private val fragment: Any,
    private val kind: Int
) : View.OnClickListener {

    /**
     * The tapped view v is never read; each branch works only on the values captured at
     * construction.
     */
    override fun onClick(v: View) {
        // Kinds 0 to 4 each have their own branch, and any other number falls to else, which
        // expects notification-offer values.
        when (kind) {
            3 -> {
                val fragment = view as BookingForFragment
                val viewModel = listener as BookingForViewModel
                val binding = this.fragment as HelpSupportBinding
                fragment.logAnalyticsEvent(
                    "BookForScreen", "ContinueButtonBookingFor"
                )
                // Holds an error string resource id, or null when the input passes. Only a
                // bookingFor other than "personal" and "others" is checked. For example,
                // bookingFor "friend" with otherNumber "  " gives error_mobile_number_blank, and a
                // number that passes isValidPhoneNumber gives null.
                val bookingFor =
                    if (viewModel.bookingFor != "personal" && viewModel.bookingFor != "others") {
                        val otherNumber = viewModel.otherNumber
                        when {
                            // The blank and null test comes first, so isValidPhoneNumber is only
                            // reached with a non-blank number.
                            otherNumber == null || otherNumber.isBlank() -> R.string.error_mobile_number_blank
                            else -> if (!AppUtils.isValidPhoneNumber(viewModel.otherNumber)) R.string.error_mobile_number_length_lt_6
                            else null
                        }
                    } else null
                // No error: the keyboard is hidden while etManualNumber is still on screen, then
                // the selection goes out and the dialog closes.
                if (bookingFor == null) {
                    fragment.hideKeyboard(binding.etManualNumber)
                    // listener is nullable, so when it is absent the choice is not delivered but
                    // the dialog still dismisses.
                    fragment.listener?.onBookingForSelected(
                        viewModel.otherNumber,
                        viewModel.otherName,
                        viewModel.bookingFor
                    )
                    fragment.dismissSelf()
                } else {
                    // On an error the resource id is posted to lazyEvent and the dialog stays
                    // open.
                    viewModel.lazyEvent.value = bookingFor
                }
            }

            2 -> {
                val adapter = view as PolygonAddressAdapter
                val holder = listener as PolygonAddressViewHolder
                val item = fragment as RTSpecialPolygonAddressDetails
                // The row is taken from the holder's position at click time. After that, the
                // callback gets the tapped item's coordinates and every row is rebound, so the old
                // and the new selected rows both redraw.
                adapter.selectedPosition = holder.bindingAdapterPosition

                val lat = item.latitude
                val lng = item.longitude
                adapter.callback.onLocationSelected(lat, lng)
                adapter.notifyDataSetChanged()
            }

            4 -> {
                val binding = view as RTCouponDetail
                val adapter = listener as CouponAdapter
                val holder = fragment as CouponViewHolder
                // The analytics event is logged before the selection changes.
                trackEvent("CouponCodeScreen", "ApplyCouponSelected")
                adapter.selectedPosition = holder.bindingAdapterPosition
                val callback = adapter.callback
                // Only copies the tapped coupon's code into the callback's etCouponCode field.
                // callback here is the extension below, which reads the adapter's listener.
                callback.binding.etCouponCode.setText(binding.couponCode)
                adapter.notifyDataSetChanged()
            }

            0 -> {
                val shareFragment = view as ShareRideDetailsFragment
                val adapter = this.listener as ShareRideDetailsViewModel
                val binding = fragment as ShareRideDetailsBinding
                shareFragment.logAnalyticsEvent(
                    "ShareRideDetailsScreen", "DismissButton"
                )
                // inProgressFlow decides which of the two Firebase cancel events is logged.
                if (adapter.inProgressFlow)
                    logFirebaseEvent("SHARE_DETAIL_CANCELLED_IN_BOOKING_DETAIL")
                else
                    logFirebaseEvent("SHARE_DETAIL_OPTION_CANCELLED")
                // The keyboard is collapsed before closeDialog removes the field that held focus.
                binding.etManualNumber.collapseKeyboard()
                shareFragment.closeDialog()
            }

            1 -> {
                // The cast also smart-casts view to ContactItemBinding for the rest of this
                // branch.
                view as ContactItemBinding
                val contactDetail = this.listener as ContactDetail
                val adapter = this.fragment as ContactsAdapter
                // The new state flips the model's isSelected flag rather than the checkbox's
                // current state. The model is then set back from the checkbox, so both agree.
                val newSelectedState = !contactDetail.isSelected
                val contactSelect: CheckBox = view.contactSelect
                contactSelect.isChecked = newSelectedState
                contactDetail.isSelected = contactSelect.isChecked
                val viewModel = adapter.fragment.viewModel
                if (contactDetail.isSelected) {
                    // A contact whose number is null still joins selectedContacts but adds nothing
                    // to selectedNumbers. Deselecting mirrors this with remove, which drops one
                    // equal entry.
                    contactDetail.number?.let { viewModel.selectedNumbers.add(it) }
                    viewModel.selectedContacts.add(contactDetail)
                } else {
                    contactDetail.number?.let { viewModel.selectedNumbers.remove(it) }
                    viewModel.selectedContacts.remove(contactDetail)
                }
            }

            else -> {
                // view and fragment are both cast to RTNotificationsOffersResponse. The copied
                // flag is cleared on the first one, and the detail opens for the second.
                val paymentMode = view as RTNotificationsOffersResponse
                val viewModel = listener as PaymentOptionsAdapter
                val couponDetail = fragment as RTNotificationsOffersResponse
                paymentMode.copied = false
                (viewModel.callback as NotificationOffersCallback).openNotificationDetail(couponDetail)
            }
        }
    }
}

// Names the click code reads for members these classes hold under other names
private val CouponAdapter.callback get() = listener
/**
 * Maps copied onto the response's isCopied field, so setting copied writes isCopied.
 */
private var RTNotificationsOffersResponse.copied: Boolean
    get() = isCopied
    set(value) { isCopied = value }
