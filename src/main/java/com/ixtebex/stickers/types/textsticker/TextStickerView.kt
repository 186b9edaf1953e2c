package com.ixtebex.stickers.types.textsticker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ixtebex.topview.TopViewViewModel

/** The place of the text-sticker suggestion in the top view. */
class TextStickerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  private var anchorParent: View? = null

  fun attach(viewModel: TopViewViewModel, anchorParent: View) {
    this.anchorParent = anchorParent
  }

  /** The horizontal middle of this view within the top view, or null before it is attached. */
  fun getTextStickerAnchorXPos(): Float? = anchorParent?.let { x + width / 2f }
}
