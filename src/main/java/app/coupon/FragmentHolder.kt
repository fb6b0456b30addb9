package app.coupon

/** Hands the coupon screen to its keyboard-visibility listener (app.booking.confirm.KeyboardVisibilityListener reads target). */
class FragmentHolder(val target: Any?, val kind: Int)
