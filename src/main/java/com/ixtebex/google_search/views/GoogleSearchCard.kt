/*
 * Lets the user run a search from inside a keyboard: a card slides up over the keyboard, takes the
 * text already typed in the host app into its own field, and lists suggestions sent back by a view
 * model. bind must run first to supply the keyboard, view model and background view, and setOpen
 * then shows or hides the card. Each edit goes to viewModel.onQueryChanged, and results come back
 * through onResult. They are shown only if they still match the current text and chip. One
 * main-thread handler holds a pending spinner runnable that typing schedules and setSuggestions
 * cancels.
 */
package com.ixtebex.google_search.views

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtebex.R
import network.NetworkUtils
import extensions.setOnEditorAction
import utils.ViewUtils as ViewClickHelper
import adapters.SuggestionsAdapter
import databinding.GoogleSearchCardBinding
import models.SearchChip
import models.SearchResult
import models.Suggestion
import viewmodel.GoogleSearchView
import viewmodel.GoogleSearchViewModel
import app.ime.ImeService as SoftKeyboard
import crash.CrashReporter as ErrorLogger

class GoogleSearchCard(
  context: Context,
  attrs: AttributeSet
) : ConstraintLayout(context, attrs), GoogleSearchView {
  val binding = GoogleSearchCardBinding.inflate(LayoutInflater.from(context), this, true)
  private var backgroundView: View? = null
  private var softKeyboard: SoftKeyboard? = null
  private var viewModel: GoogleSearchViewModel? = null
  /**
   * Read from the host field's editor info in prepareSearch and forwarded as the "parent_app"
   * extra when a tab is opened.
   */
  private var parentPackage: String? = null
  private val suggestionsAdapter = SuggestionsAdapter()
  /**
   * Every removeCallbacksAndMessages(null) on this handler drops all of its pending runnables,
   * which here means the spinner debounce.
   */
  private val handler = Handler(Looper.getMainLooper())

  init {
    binding.suggestions.recyclerView.adapter = suggestionsAdapter
    binding.suggestions.recyclerView.layoutManager = LinearLayoutManager(context)
  }

  /**
   * Read live on every access and not trimmed, so chip clicks and applyResult see exactly what is
   * in the field.
   */
  private val currentQuery: String
    get() = binding.searchBar.searchInput.etSearch.text.toString()

  // list contains icon, text and onClick listener
  private val chips: List<SearchChip> = listOf(
    SearchChip(
      icon = R.drawable.search_icon,
      text = "Search",
      onClick = {
        binding.searchBar.searchInput.etSearch.hint = "Search on Google"
        binding.chips.searchChip.select()
        binding.chips.imagesChip.deselect()
        binding.chips.translateChip.deselect()
        viewModel?.onChipSelected(0, currentQuery)
      }
    ),
    SearchChip(
      icon = R.drawable.seach_images_icon,
      text = "Images",
      onClick = {
        binding.searchBar.searchInput.etSearch.hint = "Search for images"
        binding.chips.searchChip.deselect()
        binding.chips.imagesChip.select()
        binding.chips.translateChip.deselect()
        viewModel?.onChipSelected(1, currentQuery)
      }
    ),
    SearchChip(
      icon = R.drawable.ic_translate,
      text = "Translate",
      onClick = {
        binding.searchBar.searchInput.etSearch.hint = "Translate anything"
        binding.chips.searchChip.deselect()
        binding.chips.imagesChip.deselect()
        binding.chips.translateChip.select()
        viewModel?.onChipSelected(2, currentQuery)
      }
    )
  )

  override fun onResult(result: SearchResult) {
    applyResult(result)
  }

  fun clearSuggestions() {
    setSuggestions(null)
  }

  /**
   * Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK and
   * NO_HISTORY keep only this tab in its task and keep it out of the back stack.
   */
  override fun openChromeTab(url: String, query: String, tab: String, suggestedQuery: String?) {
    val intent = Intent(context, ChromeTabActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
      Intent.FLAG_ACTIVITY_CLEAR_TASK or
      Intent.FLAG_ACTIVITY_NO_HISTORY
    intent.putExtra("url", url)
    // Sent as the field's current text, which can differ from the query the view model searched.
    intent.putExtra("typed_query", binding.searchBar.searchInput.etSearch.text.toString())
    intent.putExtra("tab", tab)
    intent.putExtra("suggested_query", suggestedQuery)
    intent.putExtra("parent_app", parentPackage)
    context.startActivity(intent)
  }

  override fun onReset() {
    clearSuggestions()
  }

  /**
   * Drops stale results. If the field holds " cat " and the result is for "cat" with the same
   * chip, the trimmed texts match and the list is shown. If the chip changed from 0 to 1 while
   * that request was pending, the types differ and the panel is cleared.
   */
  private fun applyResult(result: SearchResult) {
    val typed = currentQuery.trim()
    if (typed == result.query.trim() &&
      viewModel?.selectedChip == result.type &&
      !result.suggestions.isNullOrEmpty()
    ) {
      setSuggestions(result.suggestions)
    } else {
      clearSuggestions()
    }
  }

  /**
   * Index 0, 1 and 2 match the values that each chip's onClick passes to onChipSelected, so the
   * chip whose index equals selectedChip is drawn selected.
   */
  private fun updateChips() {
    binding.chips.searchChip.setChip(chips[0], viewModel?.selectedChip == 0)
    binding.chips.imagesChip.setChip(chips[1], viewModel?.selectedChip == 1)
    binding.chips.translateChip.setChip(chips[2], viewModel?.selectedChip == 2)
  }

  private fun prepareSearch() {
    val etSearch = binding.searchBar.searchInput.etSearch
    // The lambda returns true for every action, so all editor actions are consumed, but only
    // IME_ACTION_SEARCH starts a search.
    etSearch.setOnEditorAction { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        // Search for the query entered
        viewModel?.search(binding.searchBar.searchInput.etSearch.text.toString(), "")
      }
      true
    }
    parentPackage = softKeyboard?.currentInputEditorInfo?.packageName

    // Get currently typed text
    val text = softKeyboard?.currentInputConnection?.getTextBeforeCursor(999, 0)

    // The host text is read before attachSearchField and committed after it. Following the code's
    // own comments, this moves what the user typed in the app into the search field.
    softKeyboard?.inputLogic?.finishComposingText()
    softKeyboard?.clearInput()
    softKeyboard?.attachSearchField(etSearch)
    // Cleared before the commit so the field holds only the copied text. The clear also fires the
    // TextWatcher and so reaches onQueryChanged.
    binding.searchBar.searchInput.etSearch.text.clear()

    // Copy the typed text to the search field
    softKeyboard?.currentInputConnection?.commitText(text, 1)
    // Focus the search field
    etSearch.requestFocus()
    softKeyboard?.onSearchOpened()
  }

  private fun isNetworkAvailable(): Boolean {
    return NetworkUtils.isConnected(context)
  }

  private fun setChipVisibility(visible: Boolean) {
    binding.chips.root.visibility = if (visible) android.view.View.VISIBLE else View.GONE
  }

  private fun setSuggestions(list: List<Suggestion>?) {
    ErrorLogger.log("Setting suggestions")
    handler.removeCallbacksAndMessages(null)
    binding.searchBar.searchInput.pbLoading.visibility = View.GONE
    binding.searchBar.searchInput.ivSearchIcon.visibility = View.VISIBLE
    // With no network, even a non-empty list is hidden.
    if (!isNetworkAvailable() || list.isNullOrEmpty()) {
      suggestionsAdapter.setItems(emptyList())
      binding.suggestions.root.visibility = View.GONE
    } else {
      suggestionsAdapter.setItems(list)
      binding.suggestions.root.visibility = View.VISIBLE
    }
  }

  /**
   * Takes a View visibility constant. Any value other than VISIBLE, INVISIBLE included, closes the
   * card.
   */
  fun setOpen(open: Int) {
    if (open == VISIBLE) {
      // Without this guard a repeated open would run prepareSearch again, wiping the field and
      // copying host text a second time.
      if (binding.root.visibility == VISIBLE) return
      prepareSearch()
      binding.root.visibility = View.VISIBLE
      // Starts one card height below its place and slides to 0 over 250 ms.
      binding.root.translationY = height.toFloat()
      binding.root.animate()
        .translationY(0f)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .setDuration(250)
        .start()
      backgroundView?.visibility = VISIBLE
    } else {
      // Hidden before the guard so the background goes away even when the card is already gone.
      backgroundView?.visibility = GONE
      if (binding.root.visibility == GONE) return
      softKeyboard?.onSearchClosed()
      val etSearch = binding.searchBar.searchInput.etSearch
      etSearch.setOnEditorAction(null)
      binding.searchBar.searchInput.etSearch.text.clear()
      binding.root.translationY = 0f
      // Visibility becomes GONE only in the end action, so the card stays drawn while it slides
      // down by its own height.
      binding.root.animate()
        .translationY(binding.root.height.toFloat())
        .setInterpolator(AccelerateDecelerateInterpolator())
        .setDuration(250)
        .withEndAction { binding.root.visibility = GONE }
        .start()
    }
  }

  fun bind(
    softKeyboard: SoftKeyboard,
    viewModel: GoogleSearchViewModel,
    vGoogleSearchBg: View
  ) {
    this.viewModel = viewModel
    this.softKeyboard = softKeyboard
    this.backgroundView = vGoogleSearchBg
    clearSuggestions()
    viewModel.attach(this)
    binding.searchBar.searchInput.etSearch.hint = context.getString(R.string.search_on_google)
    // Appends a marker to the field's private IME options so the input method can tell this field
    // apart from others.
    binding.searchBar.searchInput.etSearch.privateImeOptions += ",com.deshkeyboards.google_search_field"
    val etSearch = binding.searchBar.searchInput.etSearch
    etSearch.addTextChangedListener(object : TextWatcher {
      override fun onTextChanged(value: CharSequence?, start: Int, before: Int, count: Int) {
        ErrorLogger.log("doOnTextChanged $value")
        handler.removeCallbacksAndMessages(null)
        binding.searchBar.searchInput.ivClearText.visibility = if (value.toString().trim().isNotEmpty()) android.view.View.VISIBLE else View.GONE
        binding.searchBar.searchInput.pbLoading.visibility = View.GONE
        binding.searchBar.searchInput.ivSearchIcon.visibility = View.VISIBLE
        // Every keystroke cancels the previous runnable and posts a new one. If "a" and "b" are
        // typed at 0 and 100 ms, the spinner appears at 400 ms unless setSuggestions runs first.
        handler.postDelayed(LoadingDebounceRunnable(this@GoogleSearchCard), 300)
        viewModel.onQueryChanged(value)
      }

      override fun beforeTextChanged(value: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun afterTextChanged(value: Editable?) {
      }
    })
    // If the keyboard is shown it is hidden. It is then shown again, with suggestions cleared,
    // when forced or when it was hidden. The back button therefore toggles, and a background tap
    // always ends with the keyboard visible.
    val backToKeyboard = { forceShow: Boolean ->
      val isKBVisible = softKeyboard.isShown
      if (isKBVisible) {
        softKeyboard.hideKeyboard()
      }
      if (forceShow || !isKBVisible) {
        clearSuggestions()
        softKeyboard.showKeyboard()
      }
    }
    ViewClickHelper.onClick(binding.searchBar.ivBackButton) { _ ->
      backToKeyboard(false)
    }
    ViewClickHelper.onBackgroundClick(vGoogleSearchBg) { _ ->
      backToKeyboard(true)
    }
    // Set on click listener for the clear button
    ViewClickHelper.onClick(binding.searchBar.searchInput.ivClearText) { _ ->
      softKeyboard.resetSearch()
      // Clear the search field
      binding.searchBar.searchInput.etSearch.text.clear()
    }
    // Chips become visible and are drawn from the view model's selectedChip, so bind must follow
    // viewModel assignment.
    setChipVisibility(true)
    updateChips()
  }

  /**
   * Swaps the search icon for the progress bar. setSuggestions and each text change reverse this
   * swap.
   */
  private class LoadingDebounceRunnable(private val card: GoogleSearchCard) : Runnable {

    override fun run() {
      ErrorLogger.log("Loading debounce reached")
      card.binding.searchBar.searchInput.pbLoading.visibility = View.VISIBLE
      card.binding.searchBar.searchInput.ivSearchIcon.visibility = View.GONE
    }
  }

  companion object
}
