package results

import listener.ClickListener

// Listener of a request whose errors show no message (AuthCallback gives it no error key).
interface SilentResultListener : ClickListener
