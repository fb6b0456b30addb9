package notelayouts

/** The card with the rider's notes for the driver: the text note and the voice note player. */
interface DriverNotesBinding {
    val root: Any
    val tvBookingDetailNotesForDriverDescription: Any
    val audioPlayer: Any
}
