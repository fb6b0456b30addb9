package callbacks

/** Implemented by the screen that opens the ride-later picker; told when the picker closes. */
interface RTRideTypeSelectionCallback {
    fun onRideLaterPickerClosed()
}
