package clipboard

/** A copied text kept in the keyboard's clipboard, with when it was copied. */
data class ClipboardItem(val text: String, val timestamp: Long)
