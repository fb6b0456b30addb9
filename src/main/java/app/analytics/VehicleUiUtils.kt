package app.analytics

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import app.booking.callbacks.LocationDetails
import app.place.db.ResultCallback
import com.prinorel.sytenor.R

/**
 * Shared UI helpers for vehicle categories: icons, colors and location checks.
 */
object VehicleUiUtils {

    /**
     * Passes "latitude" or "latitude,longitude" to [callback], or reports a failure when latitude is blank.
     */
    @JvmStatic
    fun dispatchWithFallback(latitude: String?, longitude: String?, addressDetails: List<*>?, callback: ResultCallback) {
        if (!latitude.isNullOrBlank()) {
            callback.onSuccess(
                latitude + if (longitude.isNullOrBlank()) "" else ",$longitude",
                addressDetails
            )
        } else {
            callback.onFailure()
        }
    }

    @JvmStatic
    fun getCategoryColorRes(vehicleGroup: String?): Int {
        return if (isPinkCategory(vehicleGroup)) {
            R.color.colorPink
        } else {
            R.color.primaryColor
        }
    }

    /**
     * Get the appropriate vehicle icon drawable based on vehicle group and type
     * @param context The context to load resources
     * @param vehicleGroup The category of vehicle
     * @param vehicleType The package type of the booking
     * @return The appropriate drawable based on vehicle category and package type
     */
    @JvmStatic
    fun getVehicleIcon(context: Context, vehicleGroup: String?, vehicleType: String?): Drawable? {
        if ("outstation_package".equals(
                vehicleType,
                true
            ) || "outstation_package".equals(vehicleGroup, true)
        ) {
            return ContextCompat.getDrawable(
                context,
                2131231387
            )
        }

        if ("rental_package".equals(vehicleType, true)) {
            return ContextCompat.getDrawable(
                context,
                R.drawable.ic_rental_vehicle_blue
            )
        }

        if ("hatchback".equals(vehicleGroup, true) || "Mini".equals(vehicleGroup, true)
            || "Gotaxi".equals(vehicleGroup, true)
        ) {
            return ContextCompat.getDrawable(
                context,
                R.drawable.ic_car_bottom_mini_blue
            )
        }

        if ("Micro".equals(vehicleGroup, true)) {
            return ContextCompat.getDrawable(
                context,
                R.drawable.ic_car_bottom_micro_blue
            )
        }

        if (isPinkCategory(vehicleGroup)) {
            return ContextCompat.getDrawable(
                context,
                R.drawable.ic_car_bottom_pink
            )
        }

        if (isAutoCategory(vehicleGroup)) {
            return ContextCompat.getDrawable(
                context,
                R.drawable.ic_car_bottom_auto_blue
            )
        }

        if ("Sedan".equals(vehicleGroup, true)) {
            return ContextCompat.getDrawable(
                context,
                R.drawable.ic_car_oustation_blue
            )
        }

        if ("Innova".equals(vehicleGroup, true) || "Suv+".equals(vehicleGroup, true)) {
            return ContextCompat.getDrawable(
                context,
                R.drawable.ic_car_bottom_innova_blue
            )
        }

        return if ("Xylo".equals(vehicleGroup, true) || "Suv".equals(vehicleGroup, true)) {
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_car_bottom_xylo_blue
            )
        } else ContextCompat.getDrawable(
            context,
            R.drawable.ic_car_oustation_blue
        )
    }

    /**
     * Get vehicle icon for selected/unselected states
     * @param context The context to load resources
     * @param vehicleGroup The category of vehicle
     * @param isSelected Whether the vehicle is selected or not
     * @return The appropriate drawable based on vehicle category and selection state
     */
    @JvmStatic
    fun getVehicleIconForState(context: Context, vehicleGroup: String?, isSelected: Boolean): Drawable? {
        if ("hatchback".equals(vehicleGroup, true) || "Mini".equals(vehicleGroup, true)
            || "Gotaxi".equals(vehicleGroup, true)
        ) {
            return ContextCompat.getDrawable(context, if (isSelected) R.drawable.ic_car_bottom_mini_blue else R.drawable.ic_car_bottom_mini_red)
        }

        if ("Micro".equals(vehicleGroup, true)) {
            return ContextCompat.getDrawable(context, if (isSelected) R.drawable.ic_car_bottom_micro_blue else R.drawable.ic_car_bottom_micro_red)
        }

        if (isPinkCategory(vehicleGroup)) {
            return ContextCompat.getDrawable(context, if (isSelected) R.drawable.ic_car_bottom_pink else R.drawable.ic_car_bottom_pink_red)
        }

        if (isAutoCategory(vehicleGroup)) {
            return ContextCompat.getDrawable(context, R.drawable.ic_car_bottom_auto_blue)
        }

        if ("Sedan".equals(vehicleGroup, true)) {
            return ContextCompat.getDrawable(context, if (isSelected) R.drawable.ic_car_oustation_blue else R.drawable.ic_car_oustation_red)
        }

        if ("Innova".equals(vehicleGroup, true) || "Suv+".equals(vehicleGroup, true)) {
            return ContextCompat.getDrawable(context, if (isSelected) R.drawable.ic_car_bottom_innova_blue else R.drawable.ic_car_bottom_innova_red)
        }

        return if ("Xylo".equals(vehicleGroup, true) || "Suv".equals(vehicleGroup, true)) {
            ContextCompat.getDrawable(context, if (isSelected) R.drawable.ic_car_bottom_xylo_blue else R.drawable.ic_car_bottom_xylo_red)
        } else ContextCompat.getDrawable(context, if (isSelected) R.drawable.ic_car_oustation_blue else R.drawable.ic_car_oustation_red)
    }

    /**
     * Creates a checked color state list for UI elements based on vehicle category
     * @param context The context to get color resources
     * @param vehicleGroup The category of vehicle
     * @return ColorStateList for checked/unchecked states
     */
    @JvmStatic
    fun createCheckedColorStateList(context: Context, vehicleGroup: String?): ColorStateList? {
        val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
        val colors = intArrayOf(
            ContextCompat.getColor(context, R.color.secondaryTextColor),
            ContextCompat.getColor(context, getCategoryColorRes(vehicleGroup))
        )
        return ColorStateList(states, colors)
    }

    @JvmStatic
    fun getTextColorRes(vehicleGroup: String?, isChecked: Boolean): Int {
        return if (isChecked) {
            getCategoryColorRes(vehicleGroup)
        } else {
            R.color.white
        }
    }

    // Helper methods

    @JvmStatic
    fun isLocationComplete(locationDetails: LocationDetails): Boolean {
        return (!locationDetails.latitude.isNullOrBlank()
                && !locationDetails.longitude.isNullOrBlank()
                && !(locationDetails.address?.second as String?).isNullOrBlank()
                && !(locationDetails.address?.first as String?).isNullOrBlank())
    }

    @JvmStatic
    fun isAutoCategory(vehicleGroup: String?): Boolean {
        return "Auto".equals(vehicleGroup, true)
    }

    @JvmStatic
    fun isPinkCategory(vehicleGroup: String?): Boolean {
        return "pink".equals(vehicleGroup, true)
    }
}
