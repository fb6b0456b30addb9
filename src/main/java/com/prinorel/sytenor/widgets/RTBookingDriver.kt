/*
 * Fills a booking detail card from an RTBookingResponse with the booking number, driver name and
 * photo, a vaccination note and the cab registration. bindBooking writes each part only when that
 * part of the response is present, so views for a missing driver or cab keep whatever they showed
 * before. The SOS/call group and the vaccination group are hidden for previous rides. The caller
 * supplies click handling for the SOS button and the vaccination text through the two setters.
 */
package com.prinorel.sytenor.widgets

import app.analytics.setGroupVisibleFlag
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isGone
import booking.BookingDetailView
import com.prinorel.sytenor.R
import com.prinorel.sytenor.databinding.ViewBookingDriverBinding
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse

class RTBookingDriver(
    context: Context,
    attrs: AttributeSet?,
) : BookingDetailView(context, attrs) {

    private val binding = ViewBookingDriverBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindBooking(bookingDetails: RTBookingResponse, isPreviousRideDetails: Boolean) {
        // A null booking number shows "-".
        binding.bookingNumber.text = bookingDetails.bookingNo ?: "-"
        val status = bookingDetails.status
        // Visible only when the status equals "running", ignoring case, and the ride is not a
        // previous one; a null status compares false and hides the group.
        binding.groupBookingCallSos.setGroupVisibleFlag("running".equals(status, true) && !isPreviousRideDetails)

        bookingDetails.driver?.let { driver ->
            binding.driverName.text = driver.name

            driver.photo?.let { imageUrl ->
                RTImageView.loadImageWithDefaults(binding.ivBookingDetailDriverPhoto, imageUrl)
            }

            val vaccinationStatus = driver.vaccinationStatus?.status
            // Hidden for a null or blank status or for a previous ride; the text below is still
            // filled in either way.
            binding.groupVaccinationDetails.isGone =
                vaccinationStatus == null || vaccinationStatus.isBlank() || isPreviousRideDetails

            val text = context.getString(R.string.vaccination_desc, vaccinationStatus)
            binding.vaccinationStatus.text = text
        }

        bookingDetails.cabDetails?.let { cabDetails ->
            val cabType = cabDetails.cabTypeDetails?.cabType
            // For example, registration "AB12" with type "Sedan" shows "AB12 (Sedan)"; without a
            // type, only the registration is shown.
            val cabDetailsText = if (cabType != null) "${cabDetails.registrationNumber} ($cabType)" else cabDetails.registrationNumber
            binding.cabNumberType.text = cabDetailsText
        }
    }

    /** A booking of the detail screen, whose driver's vaccination documents its documents listener opens. */
    fun setBookingDetails(bookingDetails: RTBookingResponse) = bindBooking(bookingDetails, false)

    fun setSOSCallListener(onClickListener: OnClickListener) {
        binding.sosCall.setOnClickListener(onClickListener)
    }

    fun setDocumentsViewListener(onClickListener: OnClickListener) {
        binding.vaccinationStatus.setOnClickListener(onClickListener)
    }

}
