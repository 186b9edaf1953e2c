/*
 * Adapts a list of emojis to a strip of text cells. Each cell shows the emoji's code, takes its
 * width from the top view's key size when one is known, and passes taps to the predictor
 * controller. submitList and setKeySize both redraw the whole strip.
 */
package com.ixtebex.emoji.emojirow

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ime.ImeService
import com.ixtebex.topview.TopViewState
import emoji.model.EmojiItem
import skintone.SmartPredictorController

/** The emojis of the emoji row; a tap sends the emoji. */
class EmojiRowAdapter(
  private var emojis: List<EmojiItem>,
  private val service: ImeService,
  private val controller: SmartPredictorController,
  private val showAll: Boolean,
) : RecyclerView.Adapter<EmojiRowAdapter.Holder>() {
  /**
   * 0 means no fixed width, so cells wrap their content.
   */
  private var keyWidth = 0

  class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

  fun setKeySize(keySize: TopViewState.KeySize?) {
    /**
     * A null key size resets the width to 0.
     */
    keyWidth = keySize?.keyWidth ?: 0
    notifyDataSetChanged()
  }

  fun submitList(list: List<EmojiItem>) {
    emojis = list
    notifyDataSetChanged()
  }

  override fun getItemCount() = emojis.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
    textSize = 22f
    gravity = Gravity.CENTER
    // Converts 8 dp of side padding to pixels; at a density of 2.75 that is 22 px.
    val padding = (8 * resources.displayMetrics.density).toInt()
    setPadding(padding, 0, padding, 0)
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
  })

  override fun onBindViewHolder(holder: Holder, position: Int) {
    val emoji = emojis[position]
    holder.view.text = emoji.getCode()
    if (keyWidth > 0) holder.view.width = keyWidth
    holder.view.setOnClickListener { controller.onEmojiSelected(emoji) }
  }
}
