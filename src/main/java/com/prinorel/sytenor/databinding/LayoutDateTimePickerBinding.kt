package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import app.core.AppContainer
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTMaterialButton

/** View binding of layout_date_time_picker.xml: the date picker, the optional time title and picker, and the two buttons. */
class LayoutDateTimePickerBinding(
    val root: LinearLayout,
    val datePicker: DatePicker,
    val tvSelectTimeTitle: TextView,
    val tpSelectTime: TimePicker,
    val buttonSubmit: RTMaterialButton,
    val buttonDismiss: RTMaterialButton
) {
    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutDateTimePickerBinding {
            val view = inflater.inflate(R.layout.layout_date_time_picker, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): LayoutDateTimePickerBinding {
            val ids = intArrayOf(R.id.datePicker, R.id.tv_select_time_title, R.id.tp_select_time, R.id.button_submit, R.id.button_dismiss)
            val views = ids.map { id ->
                AppContainer.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return LayoutDateTimePickerBinding(
                view as LinearLayout, views[0] as DatePicker, views[1] as TextView, views[2] as TimePicker,
                views[3] as RTMaterialButton, views[4] as RTMaterialButton
            )
        }
    }
}
