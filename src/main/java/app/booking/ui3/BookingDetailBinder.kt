/*
 * Routes each delivered value by id: ids 0 to 3 pass a progress flag, an error message, an API
 * error list or a refresh signal to the target view, and any other id binds a booking response
 * into the target's view binding. The binding path fills the driver, contact, payment and coupon,
 * address and cancellation sections in that order. Each section is shown or hidden depending on
 * whether its response fields are present and non-blank. Each cast expects the payload type for
 * its id, so a value of another type throws.
 */
package app.booking.ui3

import app.analytics.getPaymentIcon
import app.analytics.hideView
import app.analytics.setViewVisibleFlag as setVisibleFlag
import app.analytics.showView
import app.booking3.BookingHelper
import app.text.StringUtils
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTStopLocationDetails

// Observer callbacks of the booking detail screen; id selects which one this instance handles.
class BookingDetailBinder(
   val target: BookingDetailView,
   val id: Int
) : Function1<Any?, Unit> {
   override fun invoke(it: Any?) {
      when (this.id) {
         0 -> {
            // A null payload passes the nullable cast but then fails at the not-null assertion.
            this.target.showProgress((it as Boolean?)!!)
         }
         1 -> {
            this.target.showError(it as String)
         }
         2 -> {
            @Suppress("UNCHECKED_CAST")
            this.target.showApiErrors(it as List<Nothing>)
         }
         3 -> {
            // The cast only checks that the payload is a non-null Boolean; refresh runs whether it
            // is true or false.
            it as Boolean
            this.target.refresh()
         }
         else -> {
            // Any id other than 0 to 3 lands here. The binding is dereferenced before the null
            // check, so it must exist even when the response is null, and a null response leaves
            // every view unchanged.
            val response = it as RTBookingResponse?
            val binding = this.target.binding!!
            if (response != null) {
               binding.clCancelledBookingDetail.showView()
               // Without a driver, the generic row takes the driver card's place and shows the
               // booking number instead.
               if (response.driver == null) {
                  binding.bookingDriver.hideView()
                  binding.driverBinding.getRoot().showView()
                  binding.driverBinding.title.setText(response.bookingNo)
                  binding.driverBinding.tvBookingDetailDesc.hideView()
               } else {
                  binding.bookingDriver.showView()
                  binding.driverBinding.getRoot().hideView()
                  binding.bookingDriver.bindBooking(response, false)
               }

               val otherPhone = response.otherPhone
               if (otherPhone != null) {
                  val contactPerson = response.otherContactPerson
                  binding.contactBinding.getRoot().showView()
                  binding.contactBinding.title.setText(otherPhone)
                  // A null contact person gives the text "(null)", but the visibility check below
                  // hides that row.
                  val contactPersonText = "(" + contactPerson + ')'
                  binding.contactBinding.tvBookingDetailDesc.setText(contactPersonText)
                  val contactDescription = binding.contactBinding.tvBookingDetailDesc
                  val contactPersonBlank: Boolean
                  if (contactPerson != null && !StringUtils.isBlank(contactPerson)) {
                     contactPersonBlank = false
                  } else {
                     contactPersonBlank = true
                  }

                  // 8 is View.GONE and 0 is View.VISIBLE, so a blank or null contact person
                  // removes the description from the layout.
                  contactDescription.setVisibility(if (contactPersonBlank) 8 else 0)
               } else {
                  binding.contactBinding.getRoot().hideView()
               }

               val paymentMode = response.preferredPaymentMode
               // The coupon row sits inside the payment section, so a coupon is not shown when the
               // response has no payment mode.
               if (paymentMode != null) {
                  binding.couponBinding.getRoot().showView()
                  binding.couponBinding.tvPaymentMethod.setText(paymentMode.displayValue)
                  binding.couponBinding.ivPaymentMethod
                     .setImageDrawable(getPaymentIcon(this.target.requireContext(), paymentMode.slug))
                  val coupon = response.coupon
                  if (coupon != null) {
                     binding.couponBinding.clBookingDetailCouponCode.showView()
                     binding.couponBinding.tvCouponCode.setText(coupon.couponCode)
                  } else {
                     binding.couponBinding.clBookingDetailCouponCode.hideView()
                  }
               } else {
                  binding.couponBinding.getRoot().hideView()
               }

               binding.addressBinding.pickUpAddressText.setText(response.pickUpAddress)
               binding.addressBinding.pickUpDateTimeText.setText(BookingHelper.formatDateTime(response.pickUpDatetime))
               // Only the first stop is shown. An empty list, a null first entry or a blank first
               // address hides the stop group, even if later stops exist.
               var stopAddress: String? = null
               val stops = response.stopLocationDetails
               if (stops != null && stops.isNotEmpty()) {
                  val firstStop: RTStopLocationDetails? = stops[0]
                  if (firstStop != null) {
                     stopAddress = firstStop.stopAddress
                  }
               }

               if (stopAddress != null && !StringUtils.isBlank(stopAddress)) {
                  binding.addressBinding.groupBookingDetailStopVisibility.setVisibleFlag(true)
                  binding.addressBinding.stopText.setText(stopAddress)
               } else {
                  binding.addressBinding.groupBookingDetailStopVisibility.setVisibleFlag(false)
               }

               val dropOffAddress = response.dropOffAddress
               if (dropOffAddress != null && !StringUtils.isBlank(dropOffAddress)) {
                  binding.addressBinding.groupBookingDetailDropOffVisibility.setVisibleFlag(true)
                  binding.addressBinding.dropOffText.setText(dropOffAddress)
               } else {
                  binding.addressBinding.groupBookingDetailDropOffVisibility.setVisibleFlag(false)
               }

               // The drop-off time is hidden for every response.
               binding.addressBinding.tvBookingDetailDropOffDateTime.hideView()
               val cancelReason = response.cancelReason
               val cancelRemarks = response.cancelRemarks
               // Remarks take precedence over the reason: a blank remark with the reason "Late"
               // shows "Late", and when both are non-blank only the remarks appear.
               if ((cancelReason == null || StringUtils.isBlank(cancelReason))
                  && (cancelRemarks == null || StringUtils.isBlank(cancelRemarks))) {
                  binding.cancelBinding.getRoot().hideView()
               } else if (cancelRemarks != null && !StringUtils.isBlank(cancelRemarks)) {
                  binding.cancelBinding.getRoot().showView()
                  binding.cancelBinding.tvBookingDetailDesc.setText(cancelRemarks)
               } else {
                  binding.cancelBinding.getRoot().showView()
                  binding.cancelBinding.tvBookingDetailDesc.setText(cancelReason)
               }
            }
         }
      }
   }
}
