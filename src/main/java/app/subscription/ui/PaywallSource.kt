package app.subscription.ui

/** The screen a paywall was opened from. */
enum class PaywallSource {
  PREMIUM_PAGE,
}
