package paymentsummary

import app.booking3.BaseDialogFragment

/** The UPI payment-summary sheet that AppLifecycleObserver looks for; the sheet itself is not in this tree. */
abstract class PaymentSummaryFragment : BaseDialogFragment()
