package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.prinorel.sytenor.R

/** View binding for layout/layout_empty_content.xml. */
class LayoutEmptyContentBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val text: TextView,
    @JvmField val button: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LayoutEmptyContentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutEmptyContentBinding {
            val root = inflater.inflate(R.layout.layout_empty_content, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): LayoutEmptyContentBinding {
            val text = ViewBindings.findChildViewById<TextView>(rootView, R.id.text) ?: throw missing(rootView, R.id.text)
            val button = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button) ?: throw missing(rootView, R.id.button)
            return LayoutEmptyContentBinding(rootView as LinearLayout, text, button)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
