/*
 * Inflates the icon-and-label layout into this view and binds it once at construction. setChip
 * then fills it from a chip and wires the chip's click action, and selection shows through
 * isSelected together with alpha.
 */
package com.ixtebex.google_search.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.ImageTextBinding
import com.ixtebex.R
import models.SearchChip

/** A chip of the search card: icon and label, shown selected or not. */
class SearchChipView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
  private val binding: ImageTextBinding

  init {
    LayoutInflater.from(context).inflate(R.layout.image_text, this, true)
    binding = ImageTextBinding.bind(this)
  }

  fun setChip(chip: SearchChip, selected: Boolean) {
    binding.iconView.setImageResource(chip.icon)
    binding.labelText.text = chip.text
    setOnClickListener { chip.onClick() }
    if (selected) select() else deselect()
  }

  fun select() {
    isSelected = true
    alpha = 1f
  }

  fun deselect() {
    isSelected = false
    // Half alpha dims an unselected chip, and it stays clickable.
    alpha = 0.5f
  }
}
