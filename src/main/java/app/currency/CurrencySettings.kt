package app.currency

/** The currency sign the symbols layout shows: the rupee. */
object CurrencySettings {
  class Currency(private val value: String) {
    fun getValue() = value
  }

  @JvmStatic
  fun getDefaultCurrencyToShow() = Currency("₹")
}
