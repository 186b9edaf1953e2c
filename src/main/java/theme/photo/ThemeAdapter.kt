/*
 * Binds one titled section of the theme grid: the title at position 0, one tile per item, and a
 * closing row only when isLast. Tiles read the active theme from AppSettings and download state
 * from the Listener, and report taps through it.
 */
package theme.photo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppSettings
import com.bumptech.glide.Glide
import com.ixtebex.R
import theme.model.ThemeRepository
import themes.BaseTheme
import themes.BundledTheme
import themes.DownloadableTheme
import themes.PhotoTheme
import themes.Theme
import themes.ThemeStorage

/**
 * One titled group of theme tiles: view type 1 is the title row, 2 a tile and 3 the closing row
 * after the last group. Sized tiles are square at the grid's column width.
 */
class ThemeAdapter(
  private val title: String,
  private val listener: Listener,
  private var items: List<Theme>,
  private val mode: Mode,
  private val isLast: Boolean,
  keyBorder: Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Queried while binding a downloadable tile, and called once for each tile tap.
   */
  interface Listener {
    fun isDownloadInProgress(downloadablePhotoTheme: DownloadableTheme): Boolean
    fun onThemeClicked(theme: Theme)
    fun onNewThemeClicked()
  }

  sealed class Mode {
    object Plain : Mode()
    class Sized(val spanSize: Int) : Mode()
  }

  private class Holder(view: View) : RecyclerView.ViewHolder(view)

  fun setItems(themes: List<Theme>) {
    items = themes
    notifyDataSetChanged()
  }

  /** The adapter position of the theme's tile, or -1. */
  fun indexOf(theme: Theme): Int = items.indexOfFirst { it.isSameTheme(theme) }.let { if (it == -1) -1 else it + 1 }

  /**
   * The title row, plus one row per item, plus the closing row when isLast; 4 items in the last
   * section give 6 rows.
   */
  override fun getItemCount(): Int = items.size + 1 + if (isLast) 1 else 0

  /**
   * Without isLast, position items.size + 1 is past the count, so type 3 appears only in the last
   * section.
   */
  override fun getItemViewType(position: Int): Int = when (position) {
    0 -> 1
    items.size + 1 -> 3
    else -> 2
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val layout = if (viewType == 2) R.layout.theme_grid_tile else R.layout.theme_grid_header
    return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val view = holder.itemView
    when (getItemViewType(position)) {
      // The header layout's root must be a TextView for this cast.
      1 -> (view as TextView).text = title
      // Tiles start at position 1, so position 1 shows items[0]; the title and closing rows share
      // the header layout, and type 3 binds nothing.
      2 -> bindTile(view, items[position - 1])
    }
  }

  private fun bindTile(view: View, theme: Theme) {
    if (mode is Mode.Sized) {
      // On a 1080 px wide screen with spanSize 3, the tile is 360 px high.
      view.layoutParams.height = view.context.resources.displayMetrics.widthPixels / mode.spanSize
    }
    val preview = view.findViewById<ImageView>(R.id.theme_tile_preview)
    when (theme) {
      is BundledTheme -> preview.setImageResource(theme.imageUrl)
      is DownloadableTheme -> preview.setImageResource(theme.thumbnail)
      is PhotoTheme -> Glide.with(view).load(ThemeStorage.getThemeFileByName(view.context, theme.name)).into(preview)
      else -> preview.setImageDrawable(null)
    }
    view.findViewById<TextView>(R.id.theme_tile_name).text = (theme as? BaseTheme)?.name ?: theme.id
    // Compared by id, so a different instance of the active theme is still marked.
    val selected = theme.isSameTheme(AppSettings.getInstance().activeTheme)
    view.findViewById<View>(R.id.theme_tile_selected).visibility = if (selected) View.VISIBLE else View.GONE
    val downloading = theme is DownloadableTheme && listener.isDownloadInProgress(theme)
    view.findViewById<View>(R.id.theme_tile_progress).visibility = if (downloading) View.VISIBLE else View.GONE
    view.setOnClickListener {
      // Reference check: only the ADD_NEW_THEME instance opens the picker; any other theme, even
      // one with its id, goes to onThemeClicked.
      if (theme === ThemeRepository.ADD_NEW_THEME) listener.onNewThemeClicked() else listener.onThemeClicked(theme)
    }
  }
}
