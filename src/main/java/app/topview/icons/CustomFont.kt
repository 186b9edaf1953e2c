package app.topview.icons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import app.settings.AppSettings
import app.topview.featurerow.FeatureRowIcon
import app.topview.featurerow.withNewDot
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState

/**
 * Button state comes from customFontIconState, with a red dot until the page is first opened. A click
 * calls showEmojiPanel, then resetTopView.
 */
@Composable
fun CustomFontIcon(state: TopViewState, vm: TopViewController) =
    FeatureRowIcon(iconId = DrawableIds.ic_custom_font, onClick = { vm.showEmojiPanel(); vm.resetTopView() }, buttonState = state.customFontIconState.iconState.withNewDot(AppSettings.getInstance().isCustomFontNew))
