package app.experiments

import app.common.Language

/**
 * One experiment of the registry: the flag values of its two control buckets (overrides) and of
 * each variant, the channel it shares with the experiments that exclude it, and when it may be
 * assigned. It is active only where the app's language is one of its languages.
 */
data class ExperimentDefinition(
  val id: String,
  val languages: Set<Language>,
  val channel: String,
  val varyOfficial: Boolean,
  val overrides: Map<String, Any>,
  val variant1: Map<String, Any>,
  val variant2: Map<String, Any>?,
  val variant3: Map<String, Any>?,
  val variant4: Map<String, Any>?,
  val activationEvent: ActivationEvent,
  val hasHalted: Boolean = false,
) {
  val isActive: Boolean
    get() = Language.current() in languages

  enum class ActivationEvent {
    EXPERIMENT_LOADING_COMPLETE,
    REMOTE_CONFIG_FETCH_COMPLETE,
  }

  companion object {
    /** An experiment assigned as soon as the remote config has been fetched. */
    fun create(
      id: String,
      languages: Set<Language>,
      channel: String,
      varyOfficial: Boolean = false,
      overrides: Map<String, Any>,
      variant1: Map<String, Any>,
      variant2: Map<String, Any>? = null,
      variant3: Map<String, Any>? = null,
      variant4: Map<String, Any>? = null,
    ) = ExperimentDefinition(
      id, languages, channel, varyOfficial, overrides, variant1, variant2, variant3, variant4,
      ActivationEvent.REMOTE_CONFIG_FETCH_COMPLETE,
    )

    /** An experiment assigned only once experiment loading has completed. */
    fun createUnified(
      id: String,
      languages: Set<Language>,
      channel: String,
      varyOfficial: Boolean = false,
      overrides: Map<String, Any>,
      variant1: Map<String, Any>,
      variant2: Map<String, Any>? = null,
      variant3: Map<String, Any>? = null,
      variant4: Map<String, Any>? = null,
    ) = ExperimentDefinition(
      id, languages, channel, varyOfficial, overrides, variant1, variant2, variant3, variant4,
      ActivationEvent.EXPERIMENT_LOADING_COMPLETE,
    )
  }
}
