package com.ixtebex.inputlayout

import app.ime.ImeService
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

  /** The language key opens the input layout menu rather than switching layouts. */
  @JvmStatic
  val isChooserMenuVariant: Boolean
    get() = AppSettings.getInstance().isShowChooserMenuOnLanguageToggle

  /** A layout typed on keys (not handwriting). */
  @JvmStatic
  fun isTextLayout(): Boolean = getCurrentLayout() != InputLayoutType.HANDWRITING

  @JvmStatic
  fun isNativeLanguageSelected(): Boolean = getSelectedMode() != LayoutMode.ENGLISH

  /** Selects [mode] and restarts the keyboard on the current field in its layout. */
  @JvmStatic
  fun setInputMethod(service: ImeService, mode: LayoutMode) {
    setSelectedMode(mode)
    service.currentInputEditorInfo?.let { service.onStartInputView(it, true) }
  }
}
