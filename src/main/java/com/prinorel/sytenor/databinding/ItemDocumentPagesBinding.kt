package com.prinorel.sytenor.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_document_pages.xml, whose adapter finds the views and hands them in: c progress bar, d PDF view, e load-failed text, f zoomable image. */
class ItemDocumentPagesBinding(
    private val rootView: ConstraintLayout,
    val c: Any,
    val d: Any,
    val e: Any,
    val f: Any,
    val kind: Int
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
