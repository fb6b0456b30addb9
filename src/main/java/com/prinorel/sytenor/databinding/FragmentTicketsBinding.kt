package com.prinorel.sytenor.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_tickets.xml, whose fragment finds the views and hands them in: the ticket list, the refresh layout (the root) and the empty state. */
class FragmentTicketsBinding(
    private val rootView: View,
    val recyclerView: Any,
    val swipeRefresh: Any,
    val emptyState: Any
) : ViewBinding {

    override fun getRoot(): View = rootView
}
