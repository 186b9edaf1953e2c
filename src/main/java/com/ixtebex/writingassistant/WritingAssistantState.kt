/*
 * States the writing-assistant panel can show: loading, error, length problems, prompts, or a list
 * of suggestions. Suggestions also derives whether undo is offered and which action label to use.
 */
package com.ixtebex.writingassistant

import writing.assistant.WritingOption
import writing.assistant.WritingSuggestion

sealed interface WritingAssistantState {
  data object Loading : WritingAssistantState

  data object Error : WritingAssistantState

  data object TooShortText : WritingAssistantState

  data object TooLongText : WritingAssistantState

  data class CouldntUnderstand(val isComposed: Boolean) : WritingAssistantState

  data class NoImprovementNeeded(val isComposed: Boolean, val sentence: String) :
    WritingAssistantState

  data class OpenSubscribePagePrompt(
    val message: String,
    val buttonText: String,
    val showAiIcon: Boolean,
  ) : WritingAssistantState

  data class OpenLinkPrompt(
    val message: String,
    val buttonText: String,
    val buttonUrl: String,
    val showAiIcon: Boolean,
  ) : WritingAssistantState

  data object ShowExamplesLayout : WritingAssistantState

  data class Suggestions(
    val suggestions: List<WritingSuggestion>,
    val option: WritingOption,
    val sentenceState: SentenceValidation.Valid,
  ) : WritingAssistantState {
    /**
     * Compose gives no undo and "Insert". Another option on preselected, non-composed text gives
     * no undo and "Replace". On typed, composed text it gives undo and "Insert".
     */
    val showUndo: Boolean = option != WritingOption.Compose && !sentenceState.isPreselected
    val actionLabel: String =
      if (option == WritingOption.Compose || sentenceState.isComposedText) "Insert" else "Replace"
  }
}
