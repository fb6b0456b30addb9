package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTBookingDriver

/** View binding for layout/booking_detail.xml. */
class BookingDetailBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val documentsView: RTBookingDriver,
    @JvmField val rateButton: MaterialButton,
    @JvmField val supportButton: MaterialButton,
    @JvmField val invoiceButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BookingDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BookingDetailBinding {
            val root = inflater.inflate(R.layout.booking_detail, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): BookingDetailBinding {
            val documentsView = ViewBindings.findChildViewById<RTBookingDriver>(rootView, R.id.documents_view) ?: throw missing(rootView, R.id.documents_view)
            val rateButton = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.rate_button) ?: throw missing(rootView, R.id.rate_button)
            val supportButton = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.support_button) ?: throw missing(rootView, R.id.support_button)
            val invoiceButton = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.invoice_button) ?: throw missing(rootView, R.id.invoice_button)
            return BookingDetailBinding(rootView as LinearLayout, documentsView, rateButton, supportButton, invoiceButton)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
