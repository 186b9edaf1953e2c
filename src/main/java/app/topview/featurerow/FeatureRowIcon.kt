package app.topview.featurerow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import composer.ComposerButtonState
import featurerow.featureButton
import theme.appColors

/** An icon of the top bar's feature row; a red dot marks a feature to look at, an accent circle a highlighted one. */
@Composable
fun FeatureRowIcon(
  iconId: Int,
  onClick: () -> Unit,
  buttonState: ComposerButtonState,
  badge: (@Composable () -> Unit)? = null,
) {
  val highlight = if (buttonState == ComposerButtonState.ICON_HIGHLIGHT) Modifier.background(appColors().indicator.unselected, CircleShape) else Modifier
  Box(modifier = Modifier.featureButton(buttonState, onClick).then(highlight).padding(8.dp)) {
    Image(painterResource(iconId), contentDescription = null, modifier = Modifier.size(24.dp))
    if (buttonState == ComposerButtonState.RED_DOT_HIGHLIGHT) {
      Box(Modifier.align(Alignment.TopEnd).size(6.dp).background(Color.Red, CircleShape))
    }
    badge?.invoke()
  }
}

/** A normal button of a feature not opened yet shows the red dot. */
fun ComposerButtonState.withNewDot(isNew: Boolean) =
  if (isNew && this == ComposerButtonState.NORMAL) ComposerButtonState.RED_DOT_HIGHLIGHT else this
