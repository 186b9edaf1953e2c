package app.keyboard.panel

import android.content.Context
import android.view.Gravity
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ArrayAdapter
import app.input.session.InputSession

/**
 * The emoji panel: a tab per emoji category (its first emoji) above a grid of that category's
 * emoji, and a key back to the letters. The categories are in emoji/categories.txt on the class
 * path, one per line, the tab's emoji first. A tapped emoji is committed to the editor and told to
 * [onEmoji].
 */
class EmojiPanelView(context: Context, private val session: InputSession, close: () -> Unit, onEmoji: (String) -> Unit) : LinearLayout(context) {
  private val categories = EmojiPanelView::class.java.getResourceAsStream("/emoji/categories.txt")!!
    .bufferedReader().readLines().filter { it.isNotBlank() }.map { it.trim().split(" ") }
  val grid = GridView(context).apply { numColumns = 8 }
  val tabs = LinearLayout(context)

  init {
    orientation = VERTICAL
    categories.forEachIndexed { i, category ->
      tabs.addView(label(category[0]).apply { setOnClickListener { showCategory(i) } }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
    tabs.addView(label("ABC").apply { setOnClickListener { close() } }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    grid.setOnItemClickListener { parent, _, position, _ ->
      (parent.getItemAtPosition(position) as String).let { session.commitText(it); onEmoji(it) }
    }
    showCategory(0)
  }

  private fun label(text: String) = TextView(context).apply {
    this.text = text
    textSize = 24f
    gravity = Gravity.CENTER
  }

  fun showCategory(index: Int) {
    val emojis = categories[index].drop(1)
    grid.adapter = object : ArrayAdapter<String>(context, 0, emojis) {
      override fun getView(position: Int, convertView: android.view.View?, parent: android.view.ViewGroup) =
        (convertView as? TextView ?: label("")).apply { text = getItem(position) }
    }
  }
}
