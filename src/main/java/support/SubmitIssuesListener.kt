package support

import listener.ClickListener

// Listener of the submit-complaint request (ErrorCallback picks its error key by it).
interface SubmitIssuesListener : ClickListener
