/*
 * The sealed class lists the sticker panel's states: default, type chooser, search within a
 * category with an optional source, and selection over a mutable sticker list.
 */
package com.ixtebex.stickers.common

import category.StickerCategory
import sticker.Sticker

/** What the sticker panel's top bar and pages show. */
sealed class ScreenState {
  object DefaultState : ScreenState()

  object TypeChooserState : ScreenState()

  class SearchState(val category: StickerCategory, val source: String?) : ScreenState()

  class SelectionState(val stickers: MutableList<Sticker>, val isRemoveOnly: Boolean) : ScreenState() {
    /**
     * hasSelection reads the list on each call, so it follows every add to and removal from
     * stickers.
     */
    val hasSelection get() = stickers.isNotEmpty()
  }
}
