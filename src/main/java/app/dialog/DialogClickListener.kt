package app.dialog

/** Receives the buttons of an alert shown through DialogHelper.showAlertDialog, told apart by the alert's key. */
interface DialogClickListener {
    fun onPositiveClick(keyName: String?)

    fun onNegativeClick(keyName: String?)
}
