package com.prinorel.sytenor.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.network.ToolbarBinding

/** Views of the vaccination-document screen's layout that RTShowVaccinationDocumentActivity reads. */
class ActivityShowVaccinationDocumentBinding(
    private val rootView: ConstraintLayout,
    @JvmField val includeToolbar: ToolbarBinding,
    @JvmField val pager: ViewPager2
) : ViewBinding {
    override fun getRoot(): View = rootView
}
