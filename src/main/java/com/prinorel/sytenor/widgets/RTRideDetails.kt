/*
 * Fills a ride summary card from one booking response. setRideDetails writes the status label and
 * its badge, then either the driver details or the booking number. It then writes a date, fare and
 * payment line, the pickup, drop-off and first stop rows, and the cab registration. Each call
 * overwrites only the fields it touches, and a separate setter makes the whole card clickable.
 */
package com.prinorel.sytenor.widgets

import base.BaseRideView
import app.booking3.BookingHelper
import androidx.core.content.ContextCompat
import app.analytics.capitalizeFirstLetter
import app.analytics.hideGroup
import app.analytics.showGroup
import ridebinding.RtRideDetailsBinding
import app.text.StringUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse

class RTRideDetails(
    context: Context, attrs: AttributeSet?
) : BaseRideView(context, attrs) {

    val binding = RtRideDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    fun setRideDetails(bookings: RTBookingResponse) {
        // A null status leaves the label with null text and skips the capitalising call.
        binding.tvRideStatus.text =
            bookings.status?.let { it.capitalizeFirstLetter() }

        // Without a driver photo the booking number is shown instead of the driver details
        val details = bookings.driver
        // Set only after the photo load is started, so a driver without a photo still falls into
        // the block below, which hides the group shown above and replaces the driver name with the
        // booking number text.
        var driverPhotoLoaded = false
        if (details != null) {
            showGroup(binding.groupDriverDetails)
            binding.tvVehicleDetails.text = details.name

            val driverPhoto = details.photo
            if (driverPhoto != null) {
                RTImageView.loadImageWithDefaults(
                    binding.ivCompletedBookingDriverPhoto,
                    driverPhoto,
                    2131231311
                )
                driverPhotoLoaded = true
            }
        }
        if (!driverPhotoLoaded) {
            hideGroup(binding.groupDriverDetails)
            binding.tvVehicleDetails.text =
                context.getString(2131952406, bookings.bookingNo)
        }

        // Any status other than the two matched here, including null, yields null to null, which
        // clears the label background and leaves its previous text colour in place.
        val (tvRideStatusDrawable, tvRideStatusColor) = when {
            StringUtils.equalsText(
                bookings.status,
                "completed"
            ) -> ContextCompat.getDrawable(
                context,
                2131231613
            ) to ContextCompat.getColor(context, 2131100418)

            StringUtils.equalsText(
                bookings.status,
                "cancelled"
            ) -> ContextCompat.getDrawable(
                context,
                2131231595
            ) to ContextCompat.getColor(context, 2131099718)

            else -> null to null
        }
        binding.tvRideStatus.apply {
            background = tvRideStatusDrawable
            tvRideStatusColor?.let { setTextColor(it) }
        }

        // Commas are stripped from the fare, so "1,250.50" becomes "1250.50" before it is
        // appended.
        val rideDetails = bookings.tripFare?.replace(",".toRegex(), "")
        // The display value of the actual payment method wins, and the preferred payment mode is
        // used only when the method or its display value is null.
        val paymentMode = bookings.payment?.method?.displayValue
            ?: bookings.preferredPaymentMode?.displayValue

        // For a completed ride with fare "1250" and a payment mode, the result reads "<date> |
        // ₹1250 | <mode>", while a cancelled ride drops the fare part and reads "<date> | <mode>".
        val rideInfo = StringBuilder().apply {
            append(BookingHelper.convertToDisplayDate(bookings.pickUpDatetime))

            if (!rideDetails.isNullOrBlank() && StringUtils.equalsText(
                    bookings.status,
                    "completed"
                )
            ) {
                append(" | ")
                append("\u20b9")
                append(rideDetails)
            }
            if (!paymentMode.isNullOrBlank()) {
                append(" | ")
                append(paymentMode)
            }
        }.toString()
        binding.tvRideDetails.text = rideInfo

        binding.tvPickupLocation.text = bookings.pickUpAddress

        val dropLocation = bookings.dropOffAddress
        // A null or blank drop-off address hides the whole drop-off row group instead of showing
        // an empty row.
        if (!dropLocation.isNullOrBlank()) {
            showGroup(binding.groupCompletedBookingDropOffVisibility)
            binding.tvDropoffLocation.text = bookings.dropOffAddress
        } else {
            hideGroup(binding.groupCompletedBookingDropOffVisibility)
        }

        // Only the first stop in the list is shown, and getOrNull turns an empty list into null,
        // which hides the stop row.
        val stopAddress = bookings.stopLocationDetails?.getOrNull(0)?.stopAddress
        if (!stopAddress.isNullOrBlank()) {
            showGroup(binding.groupCompletedBookingStopVisibility)
            binding.tvStopLocation.text = stopAddress
        } else {
            hideGroup(binding.groupCompletedBookingStopVisibility)
        }

        // When cabDetails is null the registration text is left untouched, and otherwise the cab
        // type is appended in brackets, for example "AB12CD3456 (Sedan)".
        bookings.cabDetails?.let { cabDetail ->
            val cabType =
                cabDetail.cabTypeDetails?.cabType

            binding.tvCabRegistrationNumber.text =
                if (cabType != null) cabDetail.registrationNumber + " (" + cabType + ")"
                else cabDetail.registrationNumber
        }
    }

    /**
     * The listener goes on the inflated root, so a tap anywhere on the card triggers it.
     */
    fun setRideDetailsListener(onClickListener: View.OnClickListener) {
        binding.root.setOnClickListener(onClickListener)
    }
}
