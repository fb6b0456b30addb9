package account

import listener.ClickListener

// Listener of the log-out and refund-amount requests (AuthCallback, ErrorCallback pick their error keys by it).
interface AccountActionListener : ClickListener
