package hints

/** The hint the keyboard shows over its keys, if any. */
class HintController {
  enum class HintType { NO_HINT, LANGUAGE_LONG_PRESS }

  var hintType = HintType.NO_HINT
}
