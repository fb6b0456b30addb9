package app.requests

// A pending request that a dismissed dialog cancels.
interface CancellableRequest {
    fun cancel()
}
