/*
 * Renders the Translation entry as a FeatureRow whose icon state comes from translationIconState;
 * a click calls showEmojiPanel and then openSettings on the controller.
 */
package buttons

import androidx.compose.runtime.Composable
import app.resources.DrawableIds
import featurerow.FeatureRow
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState

@Composable
fun  TranslationButton(state: TopViewState, vm: TopViewController, selected: Boolean = false) {
  FeatureRow(
    title = "Translation",
    drawable = DrawableIds.TRANSLATION,
    onClick ={
      vm.showEmojiPanel()
      vm.openSettings()
    },
    buttonState = state.translationIconState.iconState,
    selected = selected
  )
}
