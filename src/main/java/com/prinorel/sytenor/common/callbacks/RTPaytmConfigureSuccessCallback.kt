package com.prinorel.sytenor.common.callbacks

import app.payment.PaymentDetailsViewModel

// The screen that opened the link-Paytm dialog; the dialog reloads its payment details once Paytm is linked.
interface RTPaytmConfigureSuccessCallback {
	val viewModel: PaymentDetailsViewModel
}
