package app.calvelor.ui

import android.widget.ScrollView
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton

// Binding of the add-bank-account form (layout/fragment_add_bank_account.xml): the first name,
// last name and phone number fields and the submit button.
class AddBankAccountBinding(
    val root: ScrollView,
    val button: RTMaterialButton,
    val text: RTEditText,
    val text1: RTEditText,
    val text2: RTEditText
)
