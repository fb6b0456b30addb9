package app.views

import android.view.View

// Binding of the list rows that PaymentOptionsAdapter builds (offer, refund bank account, profile
// option): the adapter looks the views up itself and hands them in; each row casts them to its types.
class NoteBinding(
    val root: View,
    val mainView: View,
    val extraView: Any,
    val detailView: View,
    val subtitleText: View,
    val titleText: View
)
