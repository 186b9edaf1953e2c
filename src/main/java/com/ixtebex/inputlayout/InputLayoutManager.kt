package com.ixtebex.inputlayout

import app.settings.AppSettings
import inputmode.LayoutMode
import nativelayout.NativeLayoutType

/**
 * Keeps the selected input mode in the settings: the layout type, which native layout, and
 * whether the Latin layout transliterates into the native script.
 */
object InputLayoutManager {

  @JvmStatic
  fun getCurrentLayout(): InputLayoutType = AppSettings.getInstance().defaultInputLayout

  /** True when the Latin layout types the native language by transliteration. */
  @JvmStatic
  fun isNativeInputActive(): Boolean =
    getCurrentLayout() == InputLayoutType.LATIN && AppSettings.getInstance().isManglishMode

  @JvmStatic
  fun getSelectedMode(): LayoutMode = when (getCurrentLayout()) {
    InputLayoutType.HANDWRITING -> LayoutMode.HANDWRITING
    InputLayoutType.NATIVE_LAYOUT ->
      if (AppSettings.getInstance().nativeLayoutType == NativeLayoutType.ALT_1) LayoutMode.NATIVE_LAYOUT_ALT_1 else LayoutMode.NATIVE_LAYOUT
    InputLayoutType.LATIN -> if (isNativeInputActive()) LayoutMode.TRANSLITERATION else LayoutMode.ENGLISH
  }

  @JvmStatic
  fun setSelectedMode(mode: LayoutMode) {
    val settings = AppSettings.getInstance()
    when (mode) {
      LayoutMode.ENGLISH, LayoutMode.TRANSLITERATION -> {
        settings.setManglishMode(mode == LayoutMode.TRANSLITERATION)
        settings.setDefaultInputLayout(InputLayoutType.LATIN)
      }
      LayoutMode.HANDWRITING -> settings.setDefaultInputLayout(InputLayoutType.HANDWRITING)
      LayoutMode.NATIVE_LAYOUT, LayoutMode.NATIVE_LAYOUT_ALT_1 -> {
        settings.setDefaultInputLayout(InputLayoutType.NATIVE_LAYOUT)
        settings.setNativeLayoutType(if (mode == LayoutMode.NATIVE_LAYOUT) NativeLayoutType.PRIMARY else NativeLayoutType.ALT_1)
      }
    }
  }
}
