/*
 * Pairs an inline autofill suggestion's platform metadata with the view that displays it.
 */
package autofill

import android.view.View
import android.view.inputmethod.InlineSuggestionInfo

data class AutoFillSuggestion(val info: InlineSuggestionInfo, val view: View)
