package payment

import app.booking3.ContactDialerFragment

/** The UPI payment screen that AppLifecycleObserver looks for before it checks the app version; the screen itself is not in this tree. */
abstract class PaymentFragment : ContactDialerFragment()
