package com.ixtebex.keyboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The photo theme's bottom colour behind the keys; its gradient view shows and hides with it. */
class PhotoKeyboardTopColorBackgroundView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
  private var gradientTopView: View? = null

  fun setGradientTopView(view: View) {
    gradientTopView = view
    view.visibility = visibility
  }

  override fun setVisibility(visibility: Int) {
    super.setVisibility(visibility)
    gradientTopView?.visibility = visibility
  }
}
