package app.sytenor.droplocation

// The location errors a place search reports back; each carries the server's message.
interface LocationError {
    val message: String?
}
