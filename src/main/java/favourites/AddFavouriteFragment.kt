package favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import app.analytics.trackFragmentScreen
import app.booking3.BaseDialogFragment
import app.ui.clicks.MultiClickListener
import com.prinorel.sytenor.databinding.FragmentAddFavouriteBinding
import com.prinorel.sytenor.repository.network.responses.RTPlace
import obdelin.DragAndSearchListener

/**
 * Dialog that saves the shown place as a favourite under a name the rider types.
 * Arguments: favourite_location (address), cab_type, latitude, longitude, address_fetched_from.
 */
class AddFavouriteFragment : BaseDialogFragment() {

    val viewModel: FavouriteLocationViewModel by viewModels()
    var binding: FragmentAddFavouriteBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screenBinding = FragmentAddFavouriteBinding.inflate(inflater, container, false)
        binding = screenBinding
        arguments?.let {
            viewModel.address = it.getString("favourite_location")
            viewModel.cabType = it.getString("cab_type")
            viewModel.latitude = it.getString("latitude")
            viewModel.longitude = it.getString("longitude")
            viewModel.placeId = it.getString("address_fetched_from")
        }
        return screenBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackFragmentScreen(this, "AddFavouritesScreen")
        val screenBinding = binding!!
        screenBinding.tvAddress.text = viewModel.address
        screenBinding.etFavouriteName.doAfterTextChanged { viewModel.favouriteName = it?.toString() }
        screenBinding.btnSave.setOnClickListener(MultiClickListener(this, 5))
        screenBinding.ivClose.setOnClickListener { dismiss() }
        viewModel.loadingState.observe(viewLifecycleOwner) { setLoading(it) }
        viewModel.messageEvent.observe(viewLifecycleOwner) { showErrorMessage(it) }
        viewModel.apiErrorsEvent.observe(viewLifecycleOwner) { showApiErrors(it) }
        viewModel.errorEvent().observe(viewLifecycleOwner) { screenBinding.etFavouriteName.error = getString(it) }
        viewModel.addedPlace.value.observe(viewLifecycleOwner) { place ->
            // the screen that offered the place lists it with the favourites
            ((parentFragment ?: activity) as? DragAndSearchListener)?.updateFavouriteLocation(place as RTPlace)
            dismiss()
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
