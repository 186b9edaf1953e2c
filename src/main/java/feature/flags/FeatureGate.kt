package feature.flags

/** The switches that decide whether keyboard features take part. */
interface FeatureGate {
  val isDisabled: Boolean
  val isSmartPredictionEnabled: Boolean
  val isNativeLayoutEnabled: Boolean
  val isNeverEnabled: Boolean
  val isLegacyFeatureEnabled: Boolean
  val isInplaceTransliterationEnabled: Boolean
  val isOfflineTransliterationEnabled: Boolean
  fun useAutoSelectLanguageTitle(): Boolean
  fun isAutoCapitaliseConfirmationEnabled(): Boolean
}
