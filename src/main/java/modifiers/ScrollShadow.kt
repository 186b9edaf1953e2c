package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** A shadow of [height] along the top edge, [alpha] strong, over content that scrolls under it. */
fun Modifier.scrollShadow(height: Dp, color: Color, alpha: Float): Modifier = drawBehind {
  drawRect(color.copy(alpha = alpha), size = Size(size.width, height.toPx()))
}
