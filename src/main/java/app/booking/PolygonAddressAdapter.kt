/*
 * Shows a list of addresses as rows, each with a radio button and the address text, and keeps at
 * most one row checked. onCreateViewHolder inflates a row and looks up its views by id, throwing
 * if one is absent; onBindViewHolder fills the text and decides the checked state from
 * selectedPosition. selectedPosition starts at -1, is taken by the first row bound while its model
 * is flagged checked, and moves to whichever row is tapped. Each bind writes the result back into
 * the model's isChecked.
 */
package app.booking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import content.ContentBinding as PolygonAddressItemBinding
import com.prinorel.sytenor.repository.network.responses.RTSpecialPolygonAddressDetails
import com.google.android.material.radiobutton.MaterialRadioButton

class PolygonAddressAdapter(
    val polygonAddresses: List<RTSpecialPolygonAddressDetails>,
    val polygonAddressCallback: PolygonAddressCallback
) : RecyclerView.Adapter<PolygonAddressViewHolder>() {

    /**
     * Position of the checked row; -1 means no row is checked yet.
     */
    var selectedPosition: Int = -1
    val callback: PolygonAddressCallback get() = polygonAddressCallback

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = polygonAddresses.size

    override fun onBindViewHolder(holder: PolygonAddressViewHolder, position: Int) {
        val address = polygonAddresses[holder.bindingAdapterPosition]
        val binding = holder.binding
        binding.tvAddress.text = address.address
        var isChecked = address.isChecked
        val adapter = holder.adapter
        // The model flag seeds the selection only while none exists, so if items 1 and 3 are both
        // flagged, whichever row binds first wins and the other is unchecked.
        if (isChecked && adapter.selectedPosition == -1) {
            adapter.selectedPosition = holder.bindingAdapterPosition
        }
        // Recomputing from selectedPosition makes every other row unchecked, so the list and the
        // model flags agree after each bind.
        isChecked = adapter.selectedPosition == holder.bindingAdapterPosition
        address.isChecked = isChecked
        binding.rbAddress.isChecked = isChecked
        // A tap rebinds both the old and the new row so each one redraws its radio button from the
        // new selectedPosition.
        binding.rootLayout.setOnClickListener {
            val previousSelection = adapter.selectedPosition
            adapter.selectedPosition = holder.bindingAdapterPosition
            adapter.notifyItemChanged(previousSelection)
            adapter.notifyItemChanged(adapter.selectedPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PolygonAddressViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558690, parent, false)
        // missingId follows each lookup so the exception names the first view that was not found.
        var missingId = 2131362961
        val rbAddress = ViewBindings.findChildViewById<MaterialRadioButton>(view, 2131362961)
        if (rbAddress != null) {
            missingId = 2131363486
            val tvAddress = ViewBindings.findChildViewById<TextView>(view, 2131363486)
            if (tvAddress != null) {
                missingId = 2131363731
                // This third view is only checked for presence; it is not passed to the binding.
                if (ViewBindings.findChildViewById<View>(view, 2131363731) != null) {
                    val rootLayout = view as ConstraintLayout
                    val binding = PolygonAddressItemBinding(rootLayout, rbAddress, tvAddress, 11)
                    return PolygonAddressViewHolder(this, binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
