package similarity

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ime.ImeService
import app.ui.binding.MediaSearchBinding
import com.ixtebex.media.senders.MediaSendTask
import keyboard.KeyboardLayoutParams
import kotlinx.coroutines.Job

/**
 * A media search panel of the keyboard: a query field above a row of results. The panel shows in
 * the keyboard's panels container; each query typed in the field reopens it with that query.
 */
abstract class BaseMediaSearchController<T : KeyboardLayoutParams> {
  abstract val softKeyboard: ImeService
  protected var sendTask: MediaSendTask? = null
  protected var searchJob: Job? = null
  /** Set once the results row is laid out, which needs a keyboard taller than its spacing. */
  protected var canSearch = false
  protected lateinit var recyclerView: RecyclerView
  private var binding: MediaSearchBinding? = null
  /** Set from a tap on the field until the panel hides: the keys show below the panel and type into the field. */
  private var typing = false

  /** Shows the panel in [container] and searches [query]. */
  fun show(container: ViewGroup, query: String) {
    val binding = binding?.takeIf { it.root.parent === container }
      ?: MediaSearchBinding.inflate(LayoutInflater.from(container.context), container).also { bind(container, it) }
    binding.root.visibility = View.VISIBLE
    binding.root.bringToFront()
    if (binding.searchField.text.toString() != query) binding.searchField.setText(query)
    onSearch(query)
  }

  private fun bind(container: ViewGroup, binding: MediaSearchBinding) {
    this.binding = binding
    container.addView(binding.root)
    recyclerView = binding.recyclerView
    onViewBound(binding)
    val spacing = setupRecyclerView()
    canSearch = spacing > 0
    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
      override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = spacing
      }
    })
    binding.searchField.doAfterTextChanged { onQueryChanged(it.toString()) }
    binding.searchField.setOnTouchListener { _, event ->
      if (event.action == MotionEvent.ACTION_UP) startTyping(binding)
      false
    }
    binding.root.addOnLayoutChangeListener { root, _, _, _, _, _, _, _, _ ->
      if (typing) softKeyboard.mKeyboardSwitcher.showKeysBelow(root)
    }
  }

  /** The panel keeps its field and results row, and the keys below it type into the field. */
  private fun startTyping(binding: MediaSearchBinding) {
    if (typing) return
    typing = true
    binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    binding.root.requestLayout()
    softKeyboard.attachSearchField(binding.searchField)
  }

  /** Hides the panel and drops its results; the keys type into the editor again. */
  fun hide() {
    val binding = binding ?: return
    binding.root.visibility = View.GONE
    if (typing) {
      typing = false
      binding.root.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
      softKeyboard.onComposerHidden()
      softKeyboard.mKeyboardSwitcher.showKeysBelow(null)
    }
    onReset()
  }

  open fun onViewBound(binding: MediaSearchBinding) {}

  abstract fun onQueryChanged(query: String)

  open fun onReset() {
    searchJob?.cancel()
    sendTask?.cancel()
    setLoading(false)
    setSearchStatus(SearchStatus.INITIAL_SHOW)
  }

  abstract fun onSearch(query: String)

  /** Lays out the results row; answers the spacing between its items, or 0 when it has no room. */
  abstract fun setupRecyclerView(): Int

  open fun onShowMoreClick() {}

  fun setLoading(loading: Boolean) {
    binding?.progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
  }

  fun setSearchStatus(status: SearchStatus) {
    val text = binding?.statusText ?: return
    text.visibility = if (status.message == 0) View.GONE else View.VISIBLE
    if (status.message != 0) text.setText(status.message)
  }

  enum class SearchStatus(val message: Int) {
    INITIAL_SHOW(0),
    NO_RESULT(R.string.gifNoResult),
    RESULTS_SHOWN(0),
    ERROR(R.string.gifSearchError),
  }
}
