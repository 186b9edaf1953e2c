package slots

import androidx.compose.runtime.Composable

/** A slot of the feature grid left empty, so the buttons of a short row keep their width. */
object EmptyFeatureSlot {
  val content: @Composable () -> Unit = {}
}
