package featurerow

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import composer.ComposerButtonState

/**
 * A feature button of the menu: its icon over its title; the selected one has a bold title.
 */
@Composable
fun FeatureRow(
  title: String,
  drawable: Int,
  onClick: () -> Unit,
  buttonState: ComposerButtonState,
  selected: Boolean = false,
) {
  Column(
    modifier = Modifier.featureButton(buttonState, onClick).padding(8.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Image(painterResource(drawable), contentDescription = title, modifier = Modifier.size(32.dp))
    BasicText(title, style = TextStyle(fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal))
  }
}

/** A disabled feature button is faded and takes no clicks. */
fun Modifier.featureButton(buttonState: ComposerButtonState, onClick: () -> Unit): Modifier =
  alpha(if (buttonState.isEnabled) 1f else 0.4f).clickable(enabled = buttonState.isEnabled, onClick = onClick)
