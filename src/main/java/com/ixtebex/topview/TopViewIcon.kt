package com.ixtebex.topview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** An icon of the top bar, drawn as its style [defStyleRes] says. */
open class TopViewIcon @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleRes: Int = 0,
) : ImageView(context, attrs, 0, defStyleRes)
