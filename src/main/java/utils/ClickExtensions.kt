package utils

import android.view.View

fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setPreventDoubleClick(action: (View) -> Unit) = onClick(action)
