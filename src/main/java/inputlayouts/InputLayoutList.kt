/*
 * Lists the controller's available input methods as full-width text rows and sets the one the
 * controller reports as current in bold. Tapping a row asks the controller to switch to that
 * method and then records it as the current one.
 */
package inputlayouts

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ixtebex.topview.unifiedmenu.UnifiedMenuController

/** The input layouts the menu offers, the current one in bold; a tap switches to it. */
@Composable
fun InputLayoutList(context: Context, controller: UnifiedMenuController) {
  Column(Modifier.fillMaxWidth()) {
    for (inputMethod in controller.availableInputMethods) {
      // This is asked once per row as the list is composed, and the row's font weight follows from
      // it.
      val current = controller.isCurrentInputMethod(inputMethod)
      BasicText(
        inputMethod.getTitle(context),
        style = TextStyle(fontWeight = if (current) FontWeight.Bold else FontWeight.Normal),
        modifier = Modifier
          .fillMaxWidth()
          .clickable {
            // The switch is requested before the method is recorded as current, so the record
            // never runs ahead of the request.
            controller.switchInputMethod(inputMethod)
            controller.setCurrentInputMethod(inputMethod)
          }
          .padding(horizontal = 16.dp, vertical = 12.dp),
      )
    }
  }
}
