package details

import listener.ClickListener

// Listener of the ticket-details and default-payment-mode requests (ErrorCallback picks its error key by it).
interface DetailsResultListener : ClickListener
