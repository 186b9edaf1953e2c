package handwriting

/** Trims the recognizer's candidates to the ones the strip shows. */
object StickerGridAdapter {
  /**
   * Drops blank and repeated candidates; where the text before the cursor is empty or ends in white
   * space, a candidate's leading space goes too.
   */
  @JvmStatic
  fun filterCandidates(candidates: List<String>, textBeforeCursor: String): List<String> {
    val atWordStart = textBeforeCursor.isEmpty() || textBeforeCursor.last().isWhitespace()
    return candidates.map { if (atWordStart) it.trimStart() else it }.filter { it.isNotBlank() }.distinct()
  }
}
