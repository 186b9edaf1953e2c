package app.ui.insets

import android.os.Build
import android.view.View
import app.ime.ImeService
import com.ixtebex.keyboard.view.InputView

/** A view pinned to the bottom of the input window, filling the navigation bar's inset. */
class InsetView(root: InputView, service: ImeService) : View(service) {
  companion object {
    /** Only needed where the window draws behind the navigation bar (API 35). */
    @JvmStatic
    fun isSupported() = Build.VERSION.SDK_INT >= 35
  }
}
