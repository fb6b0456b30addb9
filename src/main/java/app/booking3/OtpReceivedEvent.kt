package app.booking3

/** The SMS retriever delivered a message; [intent] carries it. */
class OtpReceivedEvent {
    var intent: android.content.Intent? = null
}
