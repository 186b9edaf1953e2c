/*
 * Validation outcomes for a sentence; only the valid outcome carries the text along with its
 * composed and preselected flags.
 */
package com.ixtebex.writingassistant

sealed interface SentenceValidation {

  data class Valid(
    val sentence: String,
    val isComposedText: Boolean,
    val isPreselected: Boolean,
  ) : SentenceValidation

  data object Blank : SentenceValidation

  data object TooLong : SentenceValidation

  data object TooShort : SentenceValidation
}
