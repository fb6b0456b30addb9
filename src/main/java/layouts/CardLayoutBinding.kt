package layouts

/** The trip OTP card of the in-progress booking screen: the end OTP line (with its group) and the start OTP line. */
interface CardLayoutBinding {
    val root: Any
    val primaryView: Any
    val secondaryView: Any
    val groupBookingEndOtp: Any
}
