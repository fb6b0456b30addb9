package bank

import listener.ClickListener

// Listener of the add-bank-account request (ErrorCallback picks its error key by it).
interface BankAccountListener : ClickListener
