package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding for layout/phone_booking_item.xml. */
class PhoneBookingItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val locationNameTextView: TextView,
    @JvmField val phoneNumberTextView: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PhoneBookingItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PhoneBookingItemBinding {
            val root = inflater.inflate(R.layout.phone_booking_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): PhoneBookingItemBinding {
            val locationNameTextView = ViewBindings.findChildViewById<TextView>(rootView, R.id.location_name_text_view) ?: throw missing(rootView, R.id.location_name_text_view)
            val phoneNumberTextView = ViewBindings.findChildViewById<TextView>(rootView, R.id.phone_number_text_view) ?: throw missing(rootView, R.id.phone_number_text_view)
            return PhoneBookingItemBinding(rootView as LinearLayout, locationNameTextView, phoneNumberTextView)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
