package com.ixtebex.keyboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ixtebex.R

/**
 * The root of the keyboard window. It is as tall as its content (the top bar and the main
 * layout); the backgrounds and the panels over the keys fill that height.
 */
class InputView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  private val content: View by lazy { findViewById(R.id.contentRoot) }

  /** Pads the keys' container by the current layout's top padding. */
  fun setKeyboardTopPadding(padding: Int) {
    content.setPadding(content.paddingLeft, padding, content.paddingRight, content.paddingBottom)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    measureChild(content, widthMeasureSpec, heightMeasureSpec)
    val height = content.measuredHeight + paddingTop + paddingBottom
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
  }
}
