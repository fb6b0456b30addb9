/*
 * Hosts ServiceableRegionMapFragment in the fragment container of a ManageBookingBinding layout,
 * hands the activity's intent extras to the fragment as its arguments, and exposes the layout's
 * included toolbar through getToolbar.
 */
package com.prinorel.sytenor.serviceable_regions

import android.os.Bundle
import com.prinorel.sytenor.common.RTActivity
import databinding.ManageBookingBinding
import app.ui.click.ServiceableRegionMapFragment
import app.network.ToolbarBinding

class RTServiceableRegionsActivity : RTActivity() {

    /**
     * Reads the lateinit binding, so a call before onCreate has inflated the layout throws
     * UninitializedPropertyAccessException.
     */
    override fun getToolbar(): ToolbarBinding =
        serviceableRegionsBinding.includeToolbar

    lateinit var serviceableRegionsBinding : ManageBookingBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        serviceableRegionsBinding = ManageBookingBinding.inflate(layoutInflater)

        setContentView(serviceableRegionsBinding.root)

        // Null when the intent carries no extras, and then the fragment gets no arguments.
        val bookingArguments = intent?.extras

        val mapFragment = ServiceableRegionMapFragment()

        mapFragment.arguments = bookingArguments

        showFragment(mapFragment,false,serviceableRegionsBinding.fragmentContainer.id)

    }

}


// 2131558576: R.layout.movable_pin_app_bar
// 2131361881: R.id.app_bar_layout
// 2131362487: R.id.include_toolbar
// 2131363058: R.id.fragment_container
