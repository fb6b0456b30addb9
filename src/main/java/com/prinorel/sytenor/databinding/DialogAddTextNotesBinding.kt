package com.prinorel.sytenor.databinding

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.prinorel.sytenor.widgets.RTEditTextNew
import com.prinorel.sytenor.widgets.RTMaterialButton

/** Views of layout/dialog_add_text_notes.xml (the driver text-note dialog). */
class DialogAddTextNotesBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnSave: RTMaterialButton,
    @JvmField val etTextNoteDescription: RTEditTextNew,
    @JvmField val ivClear: ImageView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /** The save button, as the text watcher that enables it reads it. */
    val actionButton: RTMaterialButton get() = btnSave

    /** The note field, as the clear handler reads it. */
    val editText: RTEditTextNew get() = etTextNoteDescription
}
