package com.prinorel.sytenor.common.callbacks

import app.payment.modes.WalletViewModel

// The screen that opened the link-Paytm dialog; the dialog reloads its payment details once Paytm is linked.
interface RTPaytmConfigureSuccessCallback {
	val viewModel: WalletViewModel
}
