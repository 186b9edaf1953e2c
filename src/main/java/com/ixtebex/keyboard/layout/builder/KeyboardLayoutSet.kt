/*
 * Each keyboard is built on its first request for a mode and cached in a map, so later calls for
 * that mode return the same MainKeyboard. The Builder's values are read when that happens: density
 * and height factor size the rows, and a currency set on the builder takes precedence over the
 * provider's.
 */
package com.ixtebex.keyboard.layout.builder

import android.view.inputmethod.EditorInfo
import app.currency.provider.DefaultCurrency
import com.ixtebex.keyboard.layout.mainkeyboard.MainKeyboard
import java.util.Locale

/**
 * The keyboards for one editor: the letters of the chosen input layout (0), digits (5), symbols
 * (6), the number pad (9) and emoji (2000, 2001). Key rows are 52dp high, scaled by the height
 * setting.
 */
class KeyboardLayoutSet private constructor(private val builder: Builder) {
  private val keyboards = HashMap<Int, MainKeyboard>()

  /**
   * Modes 2000 and 2001 both load the emoji file but are cached as two keyboards. Any mode not
   * listed loads the builder's letter layout.
   */
  fun getKeyboard(mode: Int): MainKeyboard = keyboards.getOrPut(mode) {
    val file = when (mode) {
      5 -> "digits"
      6 -> "symbols"
      9 -> "number"
      2000, 2001 -> "emoji"
      else -> builder.layoutName
    }
    // Worked example: density 2.75 and height factor 1.2 give 52 × 2.75 × 1.2 = 171.6, truncated
    // to 171 px; the top padding is 4 × 2.75 = 11 px.
    val rowHeight = (KEY_ROW_HEIGHT_DP * builder.density * builder.heightFactor).toInt()
    // An empty builder currency falls back to the provider's value, or to empty when there is no
    // provider; that value replaces the ¤ key.
    MainKeyboard(KeyboardLayout.load(file, mode, builder.currency.ifEmpty { builder.currencyProvider?.get().orEmpty() }), rowHeight, (TOP_PADDING_DP * builder.density).toInt())
  }

  class Builder(internal val layoutName: String, internal val editorInfo: EditorInfo) {
    internal var density = 1f
    internal var heightFactor = 1f
    internal var locale: Locale = Locale.getDefault()
    internal var currency = ""
    internal var currencyProvider: DefaultCurrency? = null

    fun setLocale(locale: Locale) = apply { this.locale = locale }

    fun setDensity(density: Float) = apply { this.density = density }

    fun setHeightFactor(factor: Float) = apply { heightFactor = factor }

    fun setCurrency(currency: String) = apply { this.currency = currency }

    fun setCurrencyProvider(provider: DefaultCurrency) = apply { currencyProvider = provider }

    fun build() = KeyboardLayoutSet(this)
  }

  companion object {
    const val KEY_ROW_HEIGHT_DP = 52
    const val TOP_PADDING_DP = 4
  }
}
