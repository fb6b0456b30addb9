package support

import listener.ClickListener

// Listener of the report-a-problem request (ErrorCallback picks its error key by it).
interface ReportProblemListener : ClickListener
