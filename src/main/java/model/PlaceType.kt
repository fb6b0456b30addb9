package model

// Where a place in the place search comes from (RTPlace.type).
enum class PlaceType(val value: String) {
    GOOGLE_PLACE("google_place")
}
