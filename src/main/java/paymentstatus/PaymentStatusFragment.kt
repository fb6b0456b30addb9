package paymentstatus

import app.booking3.BaseDialogFragment

/** The UPI payment-status sheet that AppLifecycleObserver looks for; the sheet itself is not in this tree. */
abstract class PaymentStatusFragment : BaseDialogFragment()
