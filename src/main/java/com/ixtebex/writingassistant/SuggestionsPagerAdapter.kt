/*
 * Shows writing suggestions as swipeable ViewPager pages, one page per suggestion in the current
 * Suggestions state. The controller pushes each new state through updateState, which stores it and
 * triggers a full rebuild of the pages only when the sentence, the count or the contents changed.
 * Click handlers read the stored state when tapped, so they always act on the newest state. No
 * page is built before the first updateState, because getCount reports zero until then.
 */
package com.ixtebex.writingassistant

import tracking.TrackingEvent as AnalyticsEvents
import tracking.logEvent
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.viewpager.widget.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import writing.assistant.WritingSuggestion
import com.ixtebex.writingassistant.WritingAssistantState.Suggestions
import databinding.SuggestionPageBinding
import events.AnalyticsEvent
import tracking.logEventWithInternalAnalytics
import utils.dpToPx
import utils.setOnClickNoArg

internal class SuggestionsPagerAdapter(private val viewModel: WritingAssistantController) :
  PagerAdapter() {
  private lateinit var suggestionsState: Suggestions

  /**
   * Needed because updateState only calls notifyDataSetChanged; without it, pages that already
   * exist would keep the old suggestion text, label and undo visibility.
   */
  override fun getItemPosition(`object`: Any): Int {
    return POSITION_NONE
  } // This forces views to be recreated

  /**
   * Guards the lateinit state, so instantiateItem never runs before updateState has stored a
   * state.
   */
  override fun getCount(): Int = if (!::suggestionsState.isInitialized) 0 else suggestionsState.suggestions.size

  override fun isViewFromObject(view: View, obj: Any): Boolean {
    // The key object returned by instantiateItem is the page root view itself, so matching by
    // equality is enough.
    return view == obj
  }

  override fun instantiateItem(container: ViewGroup, position: Int): View {
    val inflater = LayoutInflater.from(container.context)
    val binding = SuggestionPageBinding.inflate(inflater)
    val suggestion = suggestionsState.suggestions[position]
    // Falls back to the plain suggestion text when the styled text is empty.
    binding.tvSuggestion.text =
      suggestion.getStyledText().ifEmpty { suggestion.getSuggestionText() }
    binding
        .btnUse
        .apply { text = suggestionsState.actionLabel }
        .setOnClickNoArg { onUseClick(suggestion = suggestion, btnUse = it) }
    with(binding) {
      // The undo icon appears only when the sentence came from composed text.
      ivUndo.isVisible = suggestionsState.sentenceState.isComposedText
      ivUndo.setOnClickNoArg { onUndoClick(it) }
    }
    // Pad the page end and the container sides so the neighbouring page peeks in
    val pageEndPadding = dpToPx(container.context, PAGE_END_PADDING_DP)
    val pageGap = dpToPx(container.context, PAGE_GAP)
    // With 5 dp end padding and an 8 dp gap, each page gets 5 dp of right padding, and the
    // container gets 13 dp left and 8 dp right, all converted by dpToPx; turning clipToPadding off
    // lets neighbouring pages draw into that padding.
    binding.root.updatePadding(right = pageEndPadding)
    container.updatePadding(left = pageEndPadding + pageGap, right = pageGap)
    container.clipToPadding = false
    container.addView(
      binding.root,
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT,
    )

    return binding.root
  }

  private fun onUseClick(suggestion: WritingSuggestion, btnUse: View) {
    // closeComposer follows showUndo, so the composer closes only for a non-Compose option on a
    // sentence that was not preselected.
    viewModel.applySuggestion(
      state = suggestionsState,
      suggestion = suggestion,
      closeComposer = suggestionsState.showUndo,
    )
  }

  private fun onUndoClick(btnUndo: View) {
    // Logs the undo tap to both analytics channels, then reopens the composer.
    logEventWithInternalAnalytics(AnalyticsEvent.AI_COMPOSE_UNDO_CLICKED)
    logEvent(AnalyticsEvents.CustomEvent("ai_compose_undo_clicked"))
    viewModel.setComposerVisible(true)
  }

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    // Removes the root view that instantiateItem added and returned as the key.
    container.removeView(obj as View)
  }

  /**
   * Returns true only when it called notifyDataSetChanged; the new state is stored either way, so
   * later clicks see it.
   */
  fun updateState(newState: Suggestions): Boolean {
    if (!::suggestionsState.isInitialized) {
      suggestionsState = newState
      notifyDataSetChanged()
      return true
    }

    val oldState = suggestionsState
    suggestionsState = newState

    if (oldState.sentenceState != newState.sentenceState) {
      notifyDataSetChanged()
      return true
    }

    if (oldState.suggestions.size != newState.suggestions.size) {
      notifyDataSetChanged()
      return true
    }
    // Check if suggestion content changed even though size is same
    if (newState.suggestions.indices.any { i -> newState.suggestions[i] != oldState.suggestions[i] }) {
      notifyDataSetChanged()
      return true
    }
    return false
  }

  companion object {
    private const val PAGE_GAP: Int = 8
    private const val PAGE_END_PADDING_DP: Int = 5
  }
}
