package home

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.keyboard.cache.KeyboardCache
import home.HomePageViewModel.KeyboardModifiers
import home.HomePageViewModel.LayoutItem
import home.HomePageViewModel.ThemeKey

/**
 * The picker's preview of one input layout in the keyboard's theme: the suggestion strip the
 * layout shows while typing, then what the layout does.
 */
class LayoutPreview(
  themeKey: ThemeKey,
  context: Context,
  height: Float,
  private val layoutItemId: LayoutItem,
  keyboardCacheHolderHolder: KeyboardCache,
) : LinearLayout(themeKey.getThemedContext(context)) {
  private val strip = TextView(getContext()).apply { gravity = Gravity.CENTER; setPadding(8, 16, 8, 16) }
  private val description = TextView(getContext()).apply { setPadding(16, 8, 16, 8) }

  init {
    orientation = VERTICAL
    setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xED))
    minimumHeight = height.toInt()
    addView(strip)
    addView(description)
  }

  /** The strip shows only where the layout has a top view (voice typing has none). */
  fun bind(modifiers: KeyboardModifiers, height: Int) {
    val state = layoutItemId.getTopViewState(context, modifiers)
    strip.text = state.suggestionState.suggestions.joinToString("  |  ") { it.word }
    strip.visibility = if (state.shouldShowTopView) VISIBLE else GONE
    description.text = layoutItemId.getDescription(context)
    minimumHeight = (height * modifiers.keyboardHeightModifier).toInt()
  }
}
