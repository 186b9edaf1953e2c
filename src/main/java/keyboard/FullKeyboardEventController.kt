package keyboard

/** What the full keyboard hands the app screens: the view id of the setting row to highlight. */
object FullKeyboardEventController {
  @JvmField
  var highlightId: Int = -1
}
