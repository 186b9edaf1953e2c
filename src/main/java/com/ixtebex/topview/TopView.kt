package com.ixtebex.topview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The bar above the keys. */
class TopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  FrameLayout(context, attrs) {

  companion object {
    /**
     * The space after an item [itemWidthPx] wide that centres it over the last key: the keyboard's
     * right padding, half a key gap and the part of the key the item leaves free on each side.
     */
    @JvmStatic
    fun getMaxKeyHeightPx(state: TopViewState, itemWidthPx: Int, isInsideUnifiedMenu: Boolean): Int {
      if (itemWidthPx <= 0) return 0
      val keySize = state.keySize
      return keySize.keyboardRightPadding + keySize.horizontalGapHalfed + (keySize.keyWidth - itemWidthPx) / 2
    }
  }
}
