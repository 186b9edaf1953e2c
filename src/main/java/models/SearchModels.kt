package models

import androidx.annotation.DrawableRes

/** A chip of the search card: its icon, its label and what choosing it does. */
class SearchChip(@DrawableRes val icon: Int, val text: String, val onClick: () -> Unit)

/** The suggestions the server gave for a query under one chip (0 search, 1 images, 2 translate). */
class SearchResult(val query: String, val type: Int, val suggestions: List<Suggestion>?)

/** One suggestion: its text and what opening it does. */
class Suggestion(val text: String, val onClick: () -> Unit)
