package app.booking;

/**
 * Callback that receives a new position as boxed latitude and longitude.
 */
public interface OnLocationChangedListener {
    public void onLocationChanged(Double latitude, Double longitude);
}
