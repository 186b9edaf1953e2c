/*
 * Describes each icon the top view can draw as a value: every subtype carries a
 * ComposerButtonState, and some add an icon type or flags. The class is sealed, so a when over
 * TopViewIcon2 can name every subtype without an else branch. Data classes give value equality, so
 * one icon state can be compared with the next.
 */
package com.ixtebex.topview

import composer.ComposerButtonState
import composer.DynamicIconType
import composer.MicIconType
import composer.UnifiedMenuIconType as UnifiedIconType

sealed class TopViewIcon2 {
    data class Dynamic(
        val iconState: ComposerButtonState,
        val iconType: DynamicIconType
    ) : TopViewIcon2()

    /**
     * TopViewContract.buildIconState returns this subtype; the two badge flags are separate
     * fields, so nothing here stops both being true.
     */
    data class WritingAssistant(
        val iconState: ComposerButtonState,
        val typingIconState: ComposerButtonState,
        val showNewBadge: Boolean,
        val showUpdateBadge: Boolean
    ) : TopViewIcon2()

    data class Translation(
        val iconState: ComposerButtonState
    ) : TopViewIcon2()

    data class TextSticker(
        val iconState: ComposerButtonState
    ) : TopViewIcon2()

    data class Sticker(
        val iconState: ComposerButtonState
    ) : TopViewIcon2()

    data class Gif(
        val iconState: ComposerButtonState
    ) : TopViewIcon2()

    data class CustomFont(
        val iconState: ComposerButtonState,
        val isInCustomFontMode: Boolean
    ) : TopViewIcon2()

    data class Emoji(
        val iconState: ComposerButtonState
    ) : TopViewIcon2()

    /**
     * A single shared instance, so its state is always NORMAL.
     */
    data object Clipboard : TopViewIcon2() {
        val iconState: ComposerButtonState = ComposerButtonState.NORMAL
    }

    /** The writing assistant's icon: its state, the state of its icon while typing, and whether that icon stays shown. */
    data class Ai(
        val aiState: ComposerButtonState,
        val ai3State: ComposerButtonState,
        val isEnabled: Boolean,
        val ai3AlwaysVisible: Boolean
    ) : TopViewIcon2()

    data class Mic(
        val iconState: ComposerButtonState,
        val iconType: MicIconType
    ) : TopViewIcon2()

    data class UnifiedMenu(
        val iconState: ComposerButtonState,
        val iconType: UnifiedIconType
    ) : TopViewIcon2()
}
