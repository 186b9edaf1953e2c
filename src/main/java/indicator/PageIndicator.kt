/*
 * Draws a row of dots, one per page, spaced by the dot size and centered. It reads
 * pagerState.currentPage while composing, so the row is recomposed as the current page changes.
 */
package indicator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** One dot per page; the current page's dot in [activeColor]. */
@Composable
fun PageIndicator(pagerState: PagerState, pageCount: Int, modifier: Modifier = Modifier, activeColor: Color, dotSize: Dp) {
  Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dotSize, Alignment.CenterHorizontally)) {
    repeat(pageCount) { page ->
      val color = if (page == pagerState.currentPage) activeColor else activeColor.copy(alpha = 0.3f)
      Box(Modifier.size(dotSize).background(color, CircleShape))
    }
  }
}
