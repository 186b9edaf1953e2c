package app.topview.icons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import app.settings.AppSettings
import app.topview.featurerow.FeatureRowIcon
import app.topview.featurerow.withNewDot
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState

/**
 * Button state comes from translationIconState, with a red dot until the page is first opened. A click
 * calls showEmojiPanel, then openSettings.
 */
@Composable
fun TranslationIcon(state: TopViewState, vm: TopViewController) =
    FeatureRowIcon(iconId = DrawableIds.ic_translation, onClick = { vm.showEmojiPanel(); vm.openSettings() }, buttonState = state.translationIconState.iconState.withNewDot(AppSettings.getInstance().isTranslationNew))
