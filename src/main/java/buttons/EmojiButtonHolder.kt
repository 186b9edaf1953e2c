package buttons

import androidx.compose.runtime.Composable
import com.ixtebex.topview.TopViewController
import com.ixtebex.topview.TopViewState
import composer.ComposerButtonState
import slots.EmptyFeatureSlot

/** The feature row's first slot: the text sticker button where the layout supports it, else empty. */
@Composable
fun EmojiButtonHolder(state: TopViewState, vm: TopViewController) {
  if (state.textStickerButtonState.iconState != ComposerButtonState.UNSUPPORTED) {
    TextStickerButton(state, vm)
  } else {
    EmptyFeatureSlot.content()
  }
}
