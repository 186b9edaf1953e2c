/*
 * Shows autofill suggestion views in one inner LinearLayout inside a sideways scroller.
 * setSuggestions replaces the row's children with the given views and records the list, and clear
 * empties both.
 */
package com.ixtebex.autofill

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import autofill.AutoFillSuggestion
import autofill.AutoFillSuggestionsController

/** The autofill chips in the top bar, in a row that scrolls sideways. */
class AutoFillSuggestionsView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
  private val row = LinearLayout(context)
  private var controller: AutoFillSuggestionsController? = null
  var suggestions: List<AutoFillSuggestion> = emptyList()
    private set

  init {
    // A HorizontalScrollView takes a single child, so suggestion views go into row, never into
    // this view.
    addView(row)
  }

  fun setController(controller: AutoFillSuggestionsController) {
    this.controller = controller
  }

  fun setSuggestions(list: List<AutoFillSuggestion>) {
    // Clearing first detaches any view that is also in the new list; adding a view that still has
    // a parent would throw.
    clear()
    suggestions = list
    list.forEach { row.addView(it.view) }
  }

  fun clear() {
    row.removeAllViews()
    suggestions = emptyList()
  }
}
