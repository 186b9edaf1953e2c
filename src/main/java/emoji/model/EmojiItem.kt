package emoji.model

import emoji.settings.EmojiSettings

/**
 * One emoji: its text, the label it is listed under, where it came from, and whether this
 * device's fonts can draw it (known after prepare). Items with the same text are equal.
 */
class EmojiItem @JvmOverloads constructor(private val code: String, val label: String = code, val type: Type? = null) {
  /** Where an item comes from. */
  enum class Type {
    SEARCH,
  }

  private var supported: Boolean? = null

  fun getCode() = code

  fun prepare() {
    if (supported == null) supported = EmojiSettings.isSupported(code)
  }

  fun isSupported() = supported ?: true

  override fun equals(other: Any?) = other is EmojiItem && other.code == code

  override fun hashCode() = code.hashCode()

  companion object {
    @JvmStatic
    fun create(code: String, type: Type) = EmojiItem(code, code, type)
  }
}
