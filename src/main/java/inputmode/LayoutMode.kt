package inputmode

import android.content.Context
import com.ixtebex.R
import com.ixtebex.inputlayout.InputLayoutManager

/** The input modes a user picks from: each is a layout type, and for Latin, a language. */
enum class LayoutMode(private val titleRes: Int) {
  ENGLISH(R.string.layout_title_english),
  TRANSLITERATION(R.string.layout_title_transliteration),
  HANDWRITING(R.string.layout_title_handwriting),
  NATIVE_LAYOUT(R.string.layout_title_native_layout),
  NATIVE_LAYOUT_ALT_1(R.string.layout_title_native_layout_alt_1);

  fun getTitle(context: Context): String = context.getString(titleRes)

  fun isSelected(): Boolean = InputLayoutManager.getSelectedMode() == this
}
