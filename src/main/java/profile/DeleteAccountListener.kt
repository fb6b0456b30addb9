package profile

import listener.ClickListener

// Listener of the delete-account request (ErrorCallback picks its error key by it).
interface DeleteAccountListener : ClickListener
