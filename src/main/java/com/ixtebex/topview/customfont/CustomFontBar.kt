package com.ixtebex.topview.customfont

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtebex.R
import com.ixtebex.topview.TopViewState
import com.ixtebex.topview.TopViewViewModel
import utils.ViewUtils

/**
 * The top bar's custom font page, added to [host] and shown while the page is open: a chip for
 * Normal and for each font style, with a sample in it. What the keys type takes the chosen style
 * until Normal is chosen or the page is left.
 */
class CustomFontBar(private val vm: TopViewViewModel, host: ViewGroup) : TopViewViewModel.StateListener {
  private val root = LayoutInflater.from(host.context).inflate(R.layout.custom_font_bar, host, false).also { host.addView(it) }
  private val chips: LinearLayout = root.findViewById(R.id.customFontChips)
  private var chosen: FontStyle? = null

  init {
    addChip(host.context.getString(R.string.customFontNormal), null)
    FontStyle.ALL.forEach { addChip(it.apply(it.name), it) }
    select(null)
    ViewUtils.onClick(root.findViewById(R.id.customFontBack)) {
      vm.state = vm.state.copy(page = TopViewState.TopViewPage.NORMAL)
    }
  }

  /** The text in the chosen style. */
  fun style(text: CharSequence): CharSequence = chosen?.apply(text) ?: text

  private fun addChip(sample: String, style: FontStyle?) {
    val chip = LayoutInflater.from(root.context).inflate(R.layout.custom_font_chip, chips, false) as TextView
    chip.text = sample
    chip.tag = style
    ViewUtils.onClick(chip) { select(style) }
    chips.addView(chip)
  }

  private fun select(style: FontStyle?) {
    chosen = style
    for (i in 0 until chips.childCount) {
      val chip = chips.getChildAt(i)
      chip.isSelected = chip.tag == style
      chip.alpha = if (chip.isSelected) 1f else 0.5f
    }
  }

  override fun onStateChanged(state: TopViewState) {
    val open = state.page == TopViewState.TopViewPage.CUSTOM_FONT
    if (!open) select(null)
    root.visibility = if (open) View.VISIBLE else View.GONE
  }
}
