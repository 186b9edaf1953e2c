/*
 * Builds the ordered icon list for the unified menu from feature flags and from whether the list
 * is shown inside the menu, and records which icon, if any, counts as last.
 */
package com.ixtebex.topview.unifiedmenu

import features.Features

data class UnifiedMenuState(
    val icons: List<UnifiedMenuIconType>,
    val lastIcon: UnifiedMenuIconType?,
    val isInsideUnifiedMenu: Boolean
) {

    companion object {

        /**
         * Example: inside the menu with custom font and voice typing on gives six icons ending in
         * MIC, which becomes lastIcon; outside with voice typing on gives five icons and no
         * lastIcon.
         */
        fun create(is_inside_unified_menu: Boolean): UnifiedMenuState {
            val icons = mutableListOf<UnifiedMenuIconType>()
            icons.add(UnifiedMenuIconType.STICKER)
            icons.add(UnifiedMenuIconType.CLIPBOARD)

            if (Features.isEnabled(Features.Feature.CUSTOM_FONT)) {
                icons.add(UnifiedMenuIconType.CUSTOM_FONT)
            }

            icons.add(UnifiedMenuIconType.TRANSLATION)
           icons.add(UnifiedMenuIconType.SETTINGS_OR_QUICK_MESSAGE_OR_PROMOTED_ITEM)

            if (Features.isEnabled(Features.Feature.ANY_VOICE_TYPING) && is_inside_unified_menu) {
                icons.add(UnifiedMenuIconType.MIC)
            }

            // Outside the menu with voice typing available, no icon is marked as last
            val lastIcon =
                if (is_inside_unified_menu || !Features.isEnabled(Features.Feature.ANY_VOICE_TYPING)) {
                    // At least four icons are always added, so lastOrNull never returns null;
                    // lastIcon is null only through the else branch.
                    icons.lastOrNull()
                } else null


            return UnifiedMenuState(
                icons = icons,
                lastIcon = lastIcon,
                isInsideUnifiedMenu = is_inside_unified_menu
            )
        }
    }

    enum class UnifiedMenuIconType {
        STICKER,
        CLIPBOARD,
        CUSTOM_FONT,
        TRANSLATION,
        SETTINGS_OR_QUICK_MESSAGE_OR_PROMOTED_ITEM,
        MIC
    }

}
