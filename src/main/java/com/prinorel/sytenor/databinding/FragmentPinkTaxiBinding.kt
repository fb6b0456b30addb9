package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of fragment_pink_taxi: the pink-taxi confirm sheet (description, book and cancel buttons). */
class FragmentPinkTaxiBinding(
    val root: LinearLayout,
    val tvPinkTaxiDescription: TextView,
    val btnBookPinkTaxi: Button,
    val btnCancelPinkTaxi: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPinkTaxiBinding {
            val view = inflater.inflate(R.layout.fragment_pink_taxi, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentPinkTaxiBinding {
            val ids = intArrayOf(R.id.tvPinkTaxiDescription, R.id.btnBookPinkTaxi, R.id.btnCancelPinkTaxi)
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return FragmentPinkTaxiBinding(view as LinearLayout, views[0] as TextView, views[1] as Button, views[2] as Button)
        }
    }
}
