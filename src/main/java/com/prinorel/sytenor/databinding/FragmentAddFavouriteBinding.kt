package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of fragment_add_favourite: the add-favourite dialog (address, name field, save and close). */
class FragmentAddFavouriteBinding(
    val root: ConstraintLayout,
    val ivClose: ImageView,
    val tvAddress: TextView,
    val etFavouriteName: EditText,
    val btnSave: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAddFavouriteBinding {
            val view = inflater.inflate(R.layout.fragment_add_favourite, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentAddFavouriteBinding {
            val ids = intArrayOf(R.id.ivClose, R.id.tvAddress, R.id.etFavouriteName, R.id.btnSave)
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return FragmentAddFavouriteBinding(
                view as ConstraintLayout, views[0] as ImageView, views[1] as TextView, views[2] as EditText, views[3] as Button
            )
        }
    }
}
