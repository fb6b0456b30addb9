package utils

import app.booking3.AddressType

/** Zero for a missing coordinate. */
fun Double?.orZero(): Double = this ?: 0.0

/** Cab types are compared without case, spaces or underscores ("Prime Plus", "prime_plus"). */
private fun String?.cabTypeKey(): String = (this ?: "").replace(" ", "").replace("_", "").lowercase()

fun isPrimePlusCab(cabType: String?): Boolean = cabType.cabTypeKey() == "primeplus"

fun isPrimeXlCab(cabType: String?): Boolean = cabType.cabTypeKey() == "primexl"

/** The address type a pickup/stop/drop-off tag names ("pickup", "stop", "dropoff" or "drop"); pickup otherwise. */
fun addressTypeForTag(tagName: String?): AddressType = when {
    tagName.equals(AddressType.DROPOFF.value, ignoreCase = true) || tagName.equals("drop", ignoreCase = true) -> AddressType.DROPOFF
    tagName.equals(AddressType.STOP.value, ignoreCase = true) -> AddressType.STOP
    else -> AddressType.PICKUP
}
