package com.prinorel.sytenor.databinding

import android.widget.ScrollView
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_edit_profile.xml, whose fragment finds the views and hands them in: a submit button, b date of birth, c email, d name, e female, f male, g others radio, h gender group. */
class FragmentEditProfileBinding(
    private val rootView: ScrollView,
    val a: Any,
    val b: Any,
    val c: Any,
    val d: Any,
    val e: Any,
    val f: Any,
    val g: Any,
    val h: Any
) : ViewBinding {

    override fun getRoot(): ScrollView = rootView
}
