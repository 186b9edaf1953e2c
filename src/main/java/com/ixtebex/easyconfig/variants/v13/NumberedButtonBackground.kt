package com.ixtebex.easyconfig.variants.v13

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixtebex.R

/** The fill behind a numbered step button: coloured while the step can be done. */
class NumberedButtonBackground @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  View(context, attrs) {

  fun enable() = setBackgroundColor(ContextCompat.getColor(context, R.color.setup_step_background))

  fun disable() = setBackgroundColor(0)
}
