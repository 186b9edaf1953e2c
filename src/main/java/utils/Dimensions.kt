/*
 * Two shorthands turning a dp count into pixels through DisplayUtils.
 */
package utils

import android.content.Context
import display.DisplayUtils

fun dpToPx(context: Context, dp: Int): Int = DisplayUtils.dpToPx(context, dp)

fun Context.dp(value: Int): Int = DisplayUtils.dpToPx(this, value)
