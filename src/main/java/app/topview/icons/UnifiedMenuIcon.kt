package app.topview.icons

import androidx.compose.runtime.Composable
import app.R
import app.topview.featurerow.FeatureRowIcon
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState
import composer.UnifiedMenuIconType

/** The menu button at the top bar's start, as unifiedMenuIconState says. A click opens or closes the unified menu. */
@Composable
fun UnifiedMenuIcon(state: TopViewState, vm: TopViewController) = FeatureRowIcon(
    iconId = when (state.unifiedMenuIconState.iconType) { UnifiedMenuIconType.MENU -> R.drawable.top_bar_menu },
    onClick = { vm.toggleUnifiedMenu() },
    buttonState = state.unifiedMenuIconState.iconState,
)
