package com.prinorel.sytenor.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_additional_information.xml, whose fragment finds the views and hands them in: a button bar, b upload-file layout, c description, d issues group, e attachments list, f primary issue, g secondary issue, h character limit. */
class FragmentAdditionalInformationBinding(
    private val rootView: ConstraintLayout,
    val a: Any,
    val b: Any,
    val c: Any,
    val d: Any,
    val e: Any,
    val f: Any,
    val g: Any,
    val h: Any
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
