package app.booking3

/** A wallet recharge that went through. */
object CalveLorRechargeSuccessEvent
