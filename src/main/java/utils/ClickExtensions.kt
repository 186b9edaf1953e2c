package utils

import android.view.View

/** Runs action on each click of the view. */
fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setPreventDoubleClick(action: (View) -> Unit) = onClick(action)

fun View.setOnClick(action: (View) -> Unit) = onClick(action)

fun View.setOnClickNoArg(action: (View) -> Unit) = onClick(action)

fun View.onPrimaryClick(action: (View) -> Unit) = onClick(action)

fun View.onPlainClick(action: (View) -> Unit) = onClick(action)
/** An action with no arguments. */
typealias Action = () -> Unit

fun View.setOnClickAction(action: Action) = onClick { action() }
