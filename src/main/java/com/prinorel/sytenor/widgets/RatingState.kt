package com.prinorel.sytenor.widgets

// The step an emoji rating bar shows, from no rating to five stars.
enum class RatingState { NONE, POOR, AVERAGE, GOOD, GREAT, EXCELLENT }
