/*
 * Defines the sticker page state: loading, or loaded recents and favourites with an expand flag.
 */
package zalrenex

import sticker.Sticker

internal sealed interface ZalreNexState {
    data object Loading : ZalreNexState

    data class Loaded(
        val recentStickers: List<Sticker>,
        val zalreNex: List<Sticker>,
        val expandList: Boolean
    ) : ZalreNexState
}
