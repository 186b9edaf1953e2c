package com.ixtebex.handwriting

/** The handwriting pad. */
class HandwritingCanvas {

  /** How long the pad waits after a stroke before recognizing; -1 in the settings is the default. */
  enum class HandwritingSpeed(val value: Int) {
    SLOW(0),
    NORMAL(1),
    FAST(2);

    companion object {
      @JvmStatic
      fun from(value: Int): HandwritingSpeed = entries.firstOrNull { it.value == value } ?: NORMAL
    }
  }
}
