package otp

import listener.ClickListener

// Listener of the resend-OTP request (AuthCallback picks its error key by it).
interface ResendOtpListener : ClickListener
