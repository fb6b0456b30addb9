package app.requests

import app.network.ResponseCallback

// Listener of the call-request, invoice, local-cab and rental-fare requests (ResponseErrorCallback, RideErrorCallback pick their error keys by it).
interface RequestCallback : ResponseCallback
