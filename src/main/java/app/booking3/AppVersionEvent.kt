package app.booking3

/** Tells the open screen whether an app update is offered ("update"), required ("force") or not ("none"). */
class AppVersionEvent(val type: String?)
