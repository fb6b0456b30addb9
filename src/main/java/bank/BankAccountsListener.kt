package bank

import listener.ClickListener

// Listener of the active-refund-bank-accounts request (ErrorCallback picks its error key by it).
interface BankAccountsListener : ClickListener
