package rentalcallbacks

import com.prinorel.sytenor.repository.network.responses.RTRentalPackage

/** Told which rental package (hours and kilometres) was picked in the rental package list. */
interface RentalPackageCallback {
    fun onRentalPackageSelected(rentalPackage: RTRentalPackage)
}
