package com.ixtebex.inputlayout

/** The kind of layout the keyboard shows; the value is what the settings store. */
enum class InputLayoutType(val value: Int) {
  LATIN(0),
  HANDWRITING(1),
  NATIVE_LAYOUT(2);

  companion object {
    @JvmStatic
    fun fromValue(value: Int): InputLayoutType = entries.firstOrNull { it.value == value } ?: getDefault()

    @JvmStatic
    fun getDefault(): InputLayoutType = LATIN

    @JvmStatic
    fun current(): InputLayoutType = InputLayoutManager.getCurrentLayout()
  }
}
