/*
 * Custom LinearLayout that, on construction, inflates its check-mark layout binding and attaches
 * the inflated views to itself as children.
 */
package com.ixtebex.inputlayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import m8.InputLayoutSelectedCheckMarkBinding

class InputLayoutSelectedCheckMark(cxt: Context, set: AttributeSet?) :
    LinearLayout(cxt, set) {
    init {
        InputLayoutSelectedCheckMarkBinding.inflate(LayoutInflater.from(cxt), this, true)
    }
}
