package layoutorder

import com.ixtebex.inputlayout.InputLayoutManager
import com.ixtebex.inputlayout.InputLayoutType

/** The order of the input methods in the menu: native layouts first while one is in use. */
object LayoutOrder {
  fun isNativeLayoutFirst() = InputLayoutManager.getCurrentLayout() == InputLayoutType.NATIVE_LAYOUT
}
