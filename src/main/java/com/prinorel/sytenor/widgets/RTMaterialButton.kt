package com.prinorel.sytenor.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

class RTMaterialButton(
    context: Context, attrs: AttributeSet?,
) : MaterialButton(context, attrs)
