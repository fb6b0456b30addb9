package callbacks

/**
 * The screen that owns an RTMapView and is told when a touch gesture on it ends (RTMapFragment:
 * the view then puts the camera-idle listener back on its map and runs it once).
 */
interface RTMapViewListener
