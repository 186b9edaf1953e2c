package com.ixtebex.stickers.types.customsticker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ixtebex.stickers.common.StickerScreenViewModel

/** The choice between making an image sticker and a text sticker. */
class CustomStickerTypeChooserView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
  fun setVm(viewModel: StickerScreenViewModel) {
    getChildAt(0).setOnClickListener { viewModel.onCreateImageStickerClicked() }
    getChildAt(1).setOnClickListener { viewModel.onCreateTextStickerClicked() }
  }
}
