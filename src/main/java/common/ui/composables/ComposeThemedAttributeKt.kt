package common.ui.composables

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import app.resources.Styleables

/** Reads a color from the keyboard theme attributes; null if there is no context or the color is unset (-1). */
@Composable
fun keyboardThemeColor(context: Context?, attr: Int): Color? {
    return context?.let { ctx ->
        val array = ctx.obtainStyledAttributes(null, Styleables.keyboardTheme, 0, 0)
        val color = array.getColor(attr, -1)
        // The color is read before recycling, because a recycled array must not be read again.
        array.recycle()
        if (color != -1) Color(color) else null
    }
}
