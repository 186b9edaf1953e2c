package com.ixtebex.keyboard.layout.mainkeyboard

import com.ixtebex.keyboard.layout.builder.KeyboardLayout

/** A layout ready to show: its keys, the height of a key row and the padding above the keys. */
class MainKeyboard(@JvmField val layout: KeyboardLayout, @JvmField val rowHeight: Int, @JvmField val topPadding: Int) {
  /** Letter layouts are kept to come back to after a field closes. */
  fun isRetained() = layout.retained
}
