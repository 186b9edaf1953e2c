package com.ixtebex.stickers.types.textsticker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.FrameLayout
import app.ime.ImeService
import com.ixtebex.R
import com.ixtebex.media.senders.MediaSendTask
import com.ixtebex.topview.TopViewViewModel
import td.StickerClickListener

/**
 * The place of the text-sticker suggestion in the top view. While the text-sticker mode is on, the
 * keys compose the sticker's text in the editor, and a tap on the sticker sends it in its place.
 */
class TextStickerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  private var anchorParent: View? = null

  /** The sticker's text while the text-sticker mode is on, else null. */
  private var composing: String? = null
  private val suggestion get() = getChildAt(0) as StickerSuggestionView

  fun attach(viewModel: TopViewViewModel, anchorParent: View) {
    this.anchorParent = anchorParent
  }

  /** The horizontal middle of this view within the top view, or null before it is attached. */
  fun getTextStickerAnchorXPos(): Float? = anchorParent?.let { x + width / 2f }

  /** Turns the text-sticker mode on: the empty sticker shows; once tapped, [service] sends it. */
  fun open(service: ImeService) {
    composing = ""
    visibility = VISIBLE
    suggestion.stickerClickListener = StickerClickListener { sticker ->
      service.currentInputConnection?.commitText("", 1)
      close()
      sticker.createSendTask(MediaSendTask.Params(service)).send()
    }
    suggestion.showText("")
    suggestion.showTextSticker(getTextStickerAnchorXPos() ?: 0f, resources.getDimension(R.dimen.stickerSuggestionAnimY))
  }

  /**
   * In the text-sticker mode, adds [text] to the sticker's text, or takes its last letter off when
   * null; text the sticker refuses is left out. False when the mode is off, or a delete finds no
   * text: the mode ends and the key does its usual work.
   */
  fun compose(connection: InputConnection, text: CharSequence?): Boolean {
    val old = composing ?: return false
    if (text == null && old.isEmpty()) {
      close()
      return false
    }
    val new = if (text == null) old.dropLast(1) else old + text
    suggestion.incrementComposeCount()
    if (suggestion.showText(new)) {
      composing = new
      connection.setComposingText(new, 1)
    }
    return true
  }

  /** Turns the text-sticker mode off. */
  fun close() {
    composing = null
    suggestion.hide()
  }
}
