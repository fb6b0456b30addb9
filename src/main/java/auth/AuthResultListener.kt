package auth

import listener.ClickListener

// Listener of the log-in, OTP-verify and maintenance-status requests (AuthCallback, ErrorCallback pick their error keys by it).
interface AuthResultListener : ClickListener
