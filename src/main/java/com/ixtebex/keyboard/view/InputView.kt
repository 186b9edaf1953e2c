package com.ixtebex.keyboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import com.ixtebex.R

/**
 * The root of the keyboard window. It is as tall as its content (the top bar and the main
 * layout), or a shown panel that wraps its content; the backgrounds and the panels over the keys
 * fill that height.
 */
class InputView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  private val content: View by lazy { findViewById(R.id.contentRoot) }

  /** Pads the keys' container by the current layout's top padding. */
  fun setKeyboardTopPadding(padding: Int) {
    content.setPadding(content.paddingLeft, padding, content.paddingRight, content.paddingBottom)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    measureChild(content, widthMeasureSpec, heightMeasureSpec)
    var height = content.measuredHeight + paddingTop + paddingBottom
    // A panel that wraps its content may ask for more room than the keys: the window grows by it.
    for (child in children) if (child !== content && child.visibility != GONE && child.layoutParams.height == LayoutParams.WRAP_CONTENT) {
      measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
      val lp = child.layoutParams as LayoutParams
      height = maxOf(height, child.measuredHeight + lp.topMargin + lp.bottomMargin + paddingTop + paddingBottom)
    }
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    // Height 0 on a child pinned to no edge means "as the constraints say", as in a ConstraintLayout:
    // it spans the window below its top margin.
    for (child in children) {
      val lp = child.layoutParams as LayoutParams
      if (child.visibility == GONE || lp.height != 0 || lp.gravity != LayoutParams.UNSPECIFIED_GRAVITY) continue
      child.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin, lp.width),
        MeasureSpec.makeMeasureSpec(height - paddingTop - paddingBottom - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY))
    }
  }
}
