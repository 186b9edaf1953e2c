package com.ixtebex.keyboard.layout.preview

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

/** The enlarged label of a pressed key, shown above it while the key is down. */
class KeyPreviewView(context: Context) : TextView(context) {
  init {
    gravity = Gravity.CENTER
    textSize = 28f
  }

  companion object {
    private var shown: PopupWindow? = null

    /** Shows [label] above the key whose top left corner is ([x], [y]) in [anchor]. */
    fun show(anchor: View, label: String, x: Int, y: Int, width: Int, height: Int, color: Int, background: Int) {
      dismiss()
      if (anchor.windowToken == null) return
      val view = KeyPreviewView(anchor.context).apply {
        text = label
        setTextColor(color)
        setBackgroundColor(background)
      }
      val location = IntArray(2).also { anchor.getLocationInWindow(it) }
      shown = PopupWindow(view, width, height).apply {
        isClippingEnabled = false
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + x, location[1] + y - height)
      }
    }

    @JvmStatic
    fun dismiss() {
      shown?.dismiss()
      shown = null
    }

    fun isShowing() = shown?.isShowing == true
  }
}
