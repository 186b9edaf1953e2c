package com.ixtebex.topview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.ixtebex.topview.TopViewState.QuickMessageState.CollapsedIconState

/** An icon of the top bar, drawn as its style [defStyleRes] says. */
open class TopViewIcon @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleRes: Int = 0,
) : ImageView(context, attrs, 0, defStyleRes) {

  /** Shows the drawable; a collapse not yet seen is reported seen once shown. */
  fun bind(drawable: Drawable, iconState: CollapsedIconState, onMarkSeen: (Long) -> Unit) {
    setImageDrawable(drawable)
    if (iconState.quickMessageCollapsedAnimCallId != iconState.seenQuickMessageCollapsedAnimCallId) {
      onMarkSeen(iconState.quickMessageCollapsedAnimCallId)
    }
  }
}
