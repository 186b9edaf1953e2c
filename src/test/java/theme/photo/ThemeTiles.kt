/*
 * Clicks a theme's tile in a list backed by a ConcatAdapter of ThemeAdapters and waits for done.
 * The tile's overall position is the item counts of all adapters before the owning one plus the
 * theme's index in its own adapter.
 */
package theme.photo

import android.os.Looper
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ime.waitFor
import org.robolectric.Shadows.shadowOf
import themes.Theme

/** Clicks the theme's tile on the theme screen's list and waits until [done] holds. */
fun RecyclerView.clickTheme(theme: Theme, done: () -> Boolean) {
  var offset = 0
  val concat = adapter as ConcatAdapter
  val owner = concat.adapters.first { (it as ThemeAdapter).indexOf(theme) != -1 }
  // For example, if the first adapter has 4 items and the theme is at index 1 of the second, the
  // position is 5.
  for (a in concat.adapters) if (a === owner) break else offset += a.itemCount
  val position = offset + (owner as ThemeAdapter).indexOf(theme)
  // Scrolling and idling lay out the tile, so a holder exists for that position.
  scrollToPosition(position)
  shadowOf(Looper.getMainLooper()).idle()
  findViewHolderForAdapterPosition(position)!!.itemView.performClick()
  waitFor(done)
}
