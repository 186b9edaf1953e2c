/*
 * Turns PagerAdapter into a view-only adapter. Each page's view comes from
 * instantiateItem(position), is added to the container and also serves as the page's key.
 * destroyItem removes it, and isViewFromObject matches it by identity. Subclasses still supply
 * getCount.
 */
package pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** A PagerAdapter whose pages are plain views made by [instantiateItem]. */
abstract class ViewPagerAdapter(protected val context: Context) : PagerAdapter() {
  abstract fun instantiateItem(position: Int): View

  override fun instantiateItem(container: ViewGroup, position: Int): Any =
    instantiateItem(position).also { container.addView(it) }

  override fun destroyItem(container: ViewGroup, position: Int, listener: Any) {
    container.removeView(listener as View)
  }

  /**
   * Identity is enough because the key object is the view itself.
   */
  override fun isViewFromObject(view: View, listener: Any) = view === listener
}
