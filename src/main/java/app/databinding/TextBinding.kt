package app.databinding

import android.view.View

// A binding that holds a text field; its cursor is kept at the end of the text.
interface TextBinding {
    val editText: View
}
