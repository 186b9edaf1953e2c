package unnamed

import analytics.Analytics
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import modifiers.pxToDp

/** The tab titles; a tap moves the pager to that tab, the current one is bold. */
@Composable
fun MenuTabRow(titles: List<String>, pagerState: PagerState, coroutineScope: CoroutineScope, modifier: Modifier = Modifier) {
  Row(modifier.fillMaxWidth()) {
    titles.forEachIndexed { index, title ->
      BasicText(
        title,
        style = TextStyle(
          textAlign = TextAlign.Center,
          fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal,
        ),
        modifier = Modifier
          .weight(1f)
          .clickable { coroutineScope.launch { pagerState.animateScrollToPage(index) } }
          .padding(vertical = 8.dp),
      )
    }
  }
}

/**
 * The tabs' pages, each scrolling on its own and at least [minHeightPx] high. Opening a page logs
 * its event; a new [resetKey] brings every page back to its start (its end with [scrollToBottom]).
 */
@Composable
fun TabsPager(
  tabs: List<Pair<AnalyticsEvent, @Composable () -> Unit>>,
  pagerState: PagerState,
  scrollStates: List<ScrollState>,
  modifier: Modifier,
  minHeightPx: Int,
  resetKey: String,
  scrollToBottom: Boolean = false,
) {
  LaunchedEffect(pagerState.currentPage) { Analytics.logEvent(tabs[pagerState.currentPage].first) }
  LaunchedEffect(resetKey) {
    scrollStates.forEach { it.scrollTo(if (scrollToBottom) it.maxValue else 0) }
  }
  HorizontalPager(state = pagerState, modifier = modifier, verticalAlignment = Alignment.Top) { page ->
    Column(Modifier.fillMaxWidth().heightIn(min = pxToDp(minHeightPx)).verticalScroll(scrollStates[page])) {
      tabs[page].second()
    }
  }
}
