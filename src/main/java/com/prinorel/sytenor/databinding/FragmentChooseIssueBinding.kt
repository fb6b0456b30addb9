package com.prinorel.sytenor.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_choose_issue.xml, whose fragment finds the views and hands them in: the button bar, the ride details and the issue list. */
class FragmentChooseIssueBinding(
    private val rootView: ConstraintLayout,
    val buttonBarBinding: Any,
    val layoutRideDetails: Any,
    val rvSupportIssues: Any
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
