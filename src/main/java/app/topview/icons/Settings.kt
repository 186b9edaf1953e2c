/*
 * Shows the settings feature-row icon with state from dynamicIconState and no badge; a click calls
 * showEmojiPanel, then updateTopView.
 */
package app.topview.icons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import app.topview.featurerow.FeatureRowIcon
import com.ixtebex.topview.TopViewController

@Composable
fun SettingsIcon(vm: TopViewController) =
    FeatureRowIcon(iconId = DrawableIds.ic_settings, onClick = { vm.showEmojiPanel(); vm.updateTopView() }, buttonState = vm.state.dynamicIconState.iconState, badge = null)
