package app.experiments

import analytics.Analytics
import app.AppContext
import app.experiments.ExperimentDefinition.ActivationEvent
import app.settings.AppSettings
import kotlin.math.abs

/**
 * Handles experiment variant selection.
 */
object ExperimentManager {
    private var experimentsByGroup = mapOf<String, List<ExperimentOverride>>()
    private var overrideValues = mapOf<String, Any>()
    private var enabledIds = setOf<String>()

    private val GROUP_NAMES = setOf("group", "exp2_group", "exp3_group", "exp4_group")

    /**
     * Checks whether an experiment override is enabled in the remote configuration
     * and the experiment has not been halted.
     */
    private fun isOverrideEnabled(remoteExperiments: Map<String, Boolean>, experiment: ExperimentOverride): Boolean {
        // A halted experiment, or one set to 0 remotely, takes no new users. Users already in it
        // are still kept by the first pass of rebuildAssignments, which only checks that the key
        // is present.
        return !experiment.hasHalted && remoteExperiments[experiment.id] == true
    }

    /**
     * Checks whether experiment override exists in the remote configuration.
     */
    private fun hasOverride(remoteExperiments: Map<String, Boolean>, key: String): Boolean {
        // This checks presence only, so a remote value of 0 still keeps a prior assignment.
        return remoteExperiments.containsKey(key)
    }

    /**
     * Class that holds information about experiment assigned for the installation.
     */
    data class ExperimentOverride(
        val id: String,
        val channel: String,
        val activationEvent: ExperimentDefinition.ActivationEvent,
        val overrides: Map<String, Any>,
        val hasHalted: Boolean,
    )

    /**
     * Rebuilds cached values of experiments assignments.
     * @param isExperimentLoadingComplete whether experiment loading has completed; experiments
     * activated on [ActivationEvent.EXPERIMENT_LOADING_COMPLETE] are only assigned then.
     */
    private fun rebuildAssignments(isExperimentLoadingComplete: Boolean) {
        /**
         * On any parse error this map is empty, so nobody is kept or assigned and every override
         * is dropped.
         */
        val remoteExperimentList = parseRemoteExperiments()

        val result = HashMap<String, Any>()
        val groupNames = HashSet<String>()

        /*
         * Experiments the user is already part of take precedence over new assignments.
         * Experiments of a channel are checked in activation order.
         */
        experiments@ for (experiments in experimentsByGroup.values) {
            // Within a channel, experiments with the same activation event keep their registry
            // order, because sortedWith is stable.
            val sortedExperiments = experiments.sortedWith(ActivationOrderComparator())
            for (experimentOverride in sortedExperiments) {
                val userWasAssigned = AppSettings.getInstance().isPartOfExperiment(experimentOverride.id)
                val hasRemoteOverride = hasOverride(remoteExperimentList, experimentOverride.id)
                // A prior assignment survives only while the remote config still lists the id.
                // continue@experiments skips the second pass, which keeps it to at most one
                // experiment per channel.
                if (userWasAssigned && hasRemoteOverride) {
                    result.putAll(experimentOverride.overrides)
                    groupNames.add(experimentOverride.id)
                    continue@experiments
                }
            }

            for (experimentOverride in sortedExperiments) {
                val overrideEnabled = isOverrideEnabled(remoteExperimentList, experimentOverride)
                val isRemoteExperimentsLoaded = when (experimentOverride.activationEvent) {
                    ActivationEvent.EXPERIMENT_LOADING_COMPLETE -> isExperimentLoadingComplete
                    ActivationEvent.REMOTE_CONFIG_FETCH_COMPLETE -> true
                }
                if (overrideEnabled && isRemoteExperimentsLoaded) {
                    // Once marked, this experiment is kept by the first pass on later rebuilds. A
                    // channel that got a REMOTE_CONFIG_FETCH_COMPLETE assignment before loading
                    // completed therefore stays with it.
                    AppSettings.getInstance().markPartOfExperiment(experimentOverride.id)
                    result.putAll(experimentOverride.overrides)
                    groupNames.add(experimentOverride.id)
                    break
                }
            }
        }

        /**
         * The maps are swapped whole rather than merged, so overrides of experiments that are no
         * longer chosen disappear.
         */
        overrideValues = result
        enabledIds = groupNames
    }

    /**
     * Selects a set of experiments for a specific installation and keeps them as override values.
     */
    @JvmStatic
    fun reload() {
        // Buckets depend only on the installation id and the experiment id, so recollecting keeps
        // each bucket. Only which experiment applies can change.
        experimentsByGroup = collectExperiments()
        refresh(false)
    }

    /**
     * Refreshes local override values for all experiments.
     */
    @JvmStatic
    fun refresh(isExperimentLoadingComplete: Boolean) {
        rebuildAssignments(isExperimentLoadingComplete)
        saveGroupValues()
    }

    private fun saveGroupValues() {
        GROUP_NAMES.forEach {
            var groupName = FlagsConfig.getString(it)
            // A channel with no value is reported as "0".
            if (groupName.isBlank()) {
                groupName = "0"
            }
            Analytics.setUserProperty(it, groupName)
        }
    }

    /**
     * Lists flags used for grouping the users in the experiments.
     */
    fun getGroupNames() = GROUP_NAMES

    /**
     * Parses the experiments from a remotely provided config.
     */
    fun parseRemoteExperiments(): Map<String, Boolean> {
        // The format is "name:0" or "name:1" entries separated by ','. For example, "a:1,b:0"
        // gives {a=true, b=false}. Empty separators are skipped, and a repeated name keeps its
        // last value. Any malformed entry discards the whole map, including entries already
        // parsed.
        val parameterName = "remotely_set_experiments"
        val experimentsConfig = FlagsConfig.getString(parameterName)
        if (experimentsConfig.isBlank()) {
            return mapOf()
        }

        val result = HashMap<String, Boolean>()
        val tokenBuilder = StringBuilder()

        val iterator = experimentsConfig.iterator()
        while (iterator.hasNext()) {
            val char = iterator.nextChar()
            when (char) {
                ',' -> {
                    // a token must be followed by ':' and a value before the separator
                    if (tokenBuilder.isNotEmpty()) {
                        // For example, "a,b:1".
                        reportParseError(experimentsConfig)
                        return mapOf()
                    }
                }

                ':' -> {
                    if (!iterator.hasNext()) {
                        reportParseError(experimentsConfig)
                        return mapOf()
                    }
                    val experimentName = tokenBuilder.toString()
                    // Exactly one character is read after ':'. In "a:11" the second '1' starts a
                    // new token, which then fails the trailing check.
                    when (iterator.nextChar()) {
                        '0' -> {
                            result[experimentName] = false
                        }

                        '1' -> {
                            result[experimentName] = true
                        }

                        else -> {
                            reportParseError(experimentsConfig)
                            return mapOf()
                        }
                    }
                    tokenBuilder.clear()
                }

                else -> {
                    tokenBuilder.append(char)
                }
            }
        }

        // A name left without ':' and a value at the end, as in "a:1,b".
        if (tokenBuilder.isNotEmpty()) {
            reportParseError(experimentsConfig)
            return mapOf()
        }

        // Input made only of separators, such as ",,", has no entries.
        if (result.isEmpty() && experimentsConfig.isNotEmpty()) {
            reportParseError(experimentsConfig)
            return mapOf()
        }

        return result
    }

    private fun reportParseError(experimentsConfig: String) {
        val settings = AppSettings.getInstance()
        // Once the marker is set, later parse errors go unreported, so re-reading the same bad
        // config on each refresh does not report it repeatedly.
        if (settings.isVersionMarkerSet("active_experiment_parse_error")) {
            return
        }

        AppContext.getCrashReporter().report(
            Exception("Error parsing active experiments: $experimentsConfig")
        )
        settings.markVersionSeen("active_experiment_parse_error")
    }

    /**
     * Converts the active experiments to assigned overrides, grouped by channel.
     */
    private fun collectExperiments(): Map<String, List<ExperimentOverride>> {
        val result = HashMap<String, MutableList<ExperimentOverride>>()

        val experiments = ExperimentRegistry.getActiveExperiments()
        for (experiment in experiments) {
            if (!experiment.isActive) {
                continue
            }

            // The installation id is the seed, so the bucket stays fixed for as long as the id
            // does.
            val activationEligible = AppSettings.getInstance().installationId
            val overrideValues = buildVariantOverrides(experiment, activationEligible)

            val activeExperiment = ExperimentOverride(
                experiment.id,
                experiment.channel,
                experiment.activationEvent,
                overrideValues,
                experiment.hasHalted
            )
            result.getOrPut(experiment.channel) { ArrayList() }.add(activeExperiment)
        }

        return result
    }

    /**
     * Assigns an experiment variant to a specific user. The assignment should be deterministic,
     * which means that it MUST depend only on the input parameters.
     *
     * @see [getOverride]
     * @param experiment experiment configuration
     * @param seed the input for determining the variant assigned to the user
     * @return map of overridden values, mapping feature flag names to their values
     */
    fun buildVariantOverrides(experiment: ExperimentDefinition, seed: String): Map<String, Any> {
        val experimentName = experiment.id

        // With variant1 to variant3 set, countVariants is 3 and there are 5 buckets. Buckets 0 and
        // 1 are controls c1 and c2 with the overrides map; buckets 2 to 4 become v1 to v3.
        val eligibleVariantsForInstallations = countVariants(experiment) + 2 // ensure extra space for controls
        // String.hashCode is fully defined by the characters, so the same seed and id give the
        // same bucket on every device and launch.
        val variantNumber = abs((seed + experimentName).hashCode()) % eligibleVariantsForInstallations

        val analyticsGroup: String
        val modifications: Map<String, Any>
        if (variantNumber < 2) {
            // controls
            analyticsGroup = "${experimentName}_c" + (variantNumber + 1)
            modifications = experiment.overrides
        } else {
            // experiment group
            val variant = variantNumber - 1
            analyticsGroup = "${experimentName}_v" + variant
            modifications = when (variant) {
                1 -> experiment.variant1
                2 -> experiment.variant2 ?: mapOf()
                3 -> experiment.variant3 ?: mapOf()
                4 -> experiment.variant4 ?: mapOf()
                else -> throw IllegalStateException("Invalid variant number")
            }
        }

        // The pair on the right replaces any variant key with the channel's name. For bucket 3 of
        // "unified_menu_tabs" the channel "group" maps to "unified_menu_tabs_v2".
        return modifications + (experiment.channel to analyticsGroup)
    }

    private fun countVariants(experiment: ExperimentDefinition): Int {
        return 1 + (if (experiment.variant2 != null) 1 else 0) + (if (experiment.variant3 != null) 1 else 0) + (if (experiment.variant4 != null) 1 else 0)
    }

    /**
     * Returns an overridden value for the experiment feature, or null if there is none.
     * @see [FlagsConfig].
     */
    fun getOverride(key: String): Any? {
        return overrideValues[key]
    }

    fun isEnabled(id: String): Boolean {
        return enabledIds.contains(id)
    }

    /**
     * Orders experiments activated on [ActivationEvent.EXPERIMENT_LOADING_COMPLETE] first.
     */
    class ActivationOrderComparator : Comparator<ExperimentOverride> {
        /**
         * The arguments are swapped so that true, meaning EXPERIMENT_LOADING_COMPLETE, sorts
         * before false.
         */
        override fun compare(a: ExperimentOverride, b: ExperimentOverride): Int = compareValues(
            b.activationEvent == ActivationEvent.EXPERIMENT_LOADING_COMPLETE,
            a.activationEvent == ActivationEvent.EXPERIMENT_LOADING_COMPLETE,
        )
    }

    /**
     * This is true once reload found any active experiment, whatever the remote config says.
     */
    @JvmStatic
    fun hasExperiments() = experimentsByGroup.isNotEmpty()
}
