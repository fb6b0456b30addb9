package app.payment

// An entry of an API error list: the server's message, or the id of a string resource.
typealias ApiError = Any
