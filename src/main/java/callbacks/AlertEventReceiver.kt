package callbacks

/** Implemented by the rental review screen: told which button of its booking alerts was tapped. */
interface AlertEventReceiver {
    fun onAlertAction(action: String?)
    fun onAlertPositiveClick(alertKey: String?) {}
}
