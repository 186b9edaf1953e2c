package app.currency.provider

import app.currency.CurrencySettings

/** Gives every layout set the default currency. */
class DefaultCurrency {
  fun get(): String = CurrencySettings.getDefaultCurrencyToShow().getValue()
}
