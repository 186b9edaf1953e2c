/*
 * Declares every experiment the app can run as one fixed list of definitions, each giving an id,
 * the languages it targets, the analytics channel it reports under, the control overrides and up
 * to three variant override maps keyed by feature flag name. ExperimentManager reads this list
 * through getActiveExperiments when it reloads, hashes the installation id with each experiment id
 * to choose between two controls and the variants, and records the chosen group under the channel
 * key. Three entries share the "group" channel and two share "exp2_group", and the manager applies
 * at most one experiment per channel, so entries on one channel compete for the same
 * installations.
 */
package app.experiments

import app.common.Language as StickerGridAdapter
import app.menu.UnifiedMenuTabsVariant
import app.settings2.LanguagePickerMenuVariant

/**
 * Contains the experiment registry.
 */
object ExperimentRegistry {
    /**
     * The list of all experiments that can be activated.
     */
    private val experiments = listOf(
        ExperimentDefinition.create(
            id = "unified_menu_tabs",
            languages = StickerGridAdapter.allLanguages(),
            channel = "group",
            varyOfficial = true,
            overrides = mapOf(
                "unified_menu_tabs_variant" to UnifiedMenuTabsVariant.OFF,
            ),
            variant1 = mapOf(
                "unified_menu_tabs_variant" to UnifiedMenuTabsVariant.TABS_WRAP_CONTENT,
            ),
            variant2 = mapOf(
                "unified_menu_tabs_variant" to UnifiedMenuTabsVariant.TABS_MATCH_KB_HEIGHT_SCROLL_TOP,
            ),
            variant3 = mapOf(
                "unified_menu_tabs_variant" to UnifiedMenuTabsVariant.TABS_MATCH_KB_HEIGHT_SCROLL_BOTTOM,
            )
        ),
        ExperimentDefinition.createUnified(
            id = "unified_menu_tabs_u",
            languages = StickerGridAdapter.allLanguages(),
            channel = "group",
            varyOfficial = true,
            overrides = mapOf(
                "unified_menu_tabs_variant" to UnifiedMenuTabsVariant.OFF,
            ),
            variant1 = mapOf(
                "unified_menu_tabs_variant" to UnifiedMenuTabsVariant.TABS_WRAP_CONTENT,
            ),
            variant2 = mapOf(
                "unified_menu_tabs_variant" to UnifiedMenuTabsVariant.TABS_MATCH_KB_HEIGHT_SCROLL_TOP,
            ),
            variant3 = mapOf(
                "unified_menu_tabs_variant" to UnifiedMenuTabsVariant.TABS_MATCH_KB_HEIGHT_SCROLL_BOTTOM,
            )
        ),
        ExperimentDefinition.create(
            id = "ai_writing_assistant",
            languages = StickerGridAdapter.allLanguages(),
            channel = "group",
            overrides = mapOf(
                "writing_assistant_enable" to false,
                "current_subscription_plan_set" to "plan_set_149_1440",
                "raw_analytics_group_v2" to "",
                "enable_keyboard_session" to false,
            ),
            variant1 = mapOf(
                "writing_assistant_enable" to true,
                "current_subscription_plan_set" to "plan_set_149_1440",
                "raw_analytics_group_v2" to "writing_assistant",
                "enable_keyboard_session" to true,
            ),
            variant2 = mapOf(
                "writing_assistant_enable" to true,
                "current_subscription_plan_set" to "plan_set_99_950",
                "raw_analytics_group_v2" to "writing_assistant",
                "enable_keyboard_session" to true,
            )
        ),
        ExperimentDefinition.create(
            id = "language_picker_menu_settings",
            languages = setOf(StickerGridAdapter.BANGLA),
            channel = "exp2_group",
            overrides = mapOf(
                "language_picker_menu_settings_variant" to LanguagePickerMenuVariant.OFF,
            ),
            variant1 = mapOf(
                "language_picker_menu_settings_variant" to LanguagePickerMenuVariant.SWITCH,
            ),
            variant2 = mapOf(
                "language_picker_menu_settings_variant" to LanguagePickerMenuVariant.IMAGES,
            )
        ),
        ExperimentDefinition.createUnified(
            id = "language_picker_menu_settings_u",
            languages = setOf(StickerGridAdapter.BANGLA),
            channel = "exp2_group",
            overrides = mapOf(
                "language_picker_menu_settings_variant" to LanguagePickerMenuVariant.OFF,
            ),
            variant1 = mapOf(
                "language_picker_menu_settings_variant" to LanguagePickerMenuVariant.SWITCH,
            ),
            variant2 = mapOf(
                "language_picker_menu_settings_variant" to LanguagePickerMenuVariant.IMAGES,
            )
        ),
    )

    /**
     * Starts as the full registry list and is what getActiveExperiments returns.
     * ExperimentManager.collectExperiments still skips entries whose isActive is false, and
     * rebuildAssignments applies an entry's overrides only when the remotely_set_experiments flag
     * lists its id, so being listed here does not by itself put any user into an experiment.
     */
    private var activeExperiments = experiments

    /**
     * Returns the list of active experiments.
     */
    fun getActiveExperiments() = activeExperiments
}
