package app.booking.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.booking3.BaseDialogFragment
import com.prinorel.sytenor.databinding.FragmentPinkTaxiBinding

/**
 * The pink-taxi confirm sheet: shows the cab type's description (argument pink_taxi_description);
 * Book (ConfirmBookingClickListener3 kind 0) goes on with the booking in the confirm screen that opened it,
 * Cancel (kind 1) restores the previously selected cab there.
 */
class RideFragment : BaseDialogFragment() {

    var binding: FragmentPinkTaxiBinding? = null

    /** The confirm screen that opened this sheet. */
    val confirmBookingListener: Any?
        get() = parentFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sheetBinding = FragmentPinkTaxiBinding.inflate(inflater, container, false)
        binding = sheetBinding
        sheetBinding.tvPinkTaxiDescription.text = arguments?.getString("pink_taxi_description")
        sheetBinding.btnBookPinkTaxi.setOnClickListener(ConfirmBookingClickListener3(this, 0))
        sheetBinding.btnCancelPinkTaxi.setOnClickListener(ConfirmBookingClickListener3(this, 1))
        return sheetBinding.root
    }

    fun closeRideSheet() {
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
