package com.ixtebex.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view whose text can be selected and copied. */
class SelectableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
  init {
    setTextIsSelectable(true)
  }
}
