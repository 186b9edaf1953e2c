/*
 * Lists the three states ReceivedStickersPanel renders: loaded stickers, loading, or missing
 * permission.
 */
package app.stickers.whatsapp

import sticker.Sticker

sealed interface ReceivedStickersState {
	data class Loaded(val stickers: List<Sticker>) : ReceivedStickersState
	object Loading : ReceivedStickersState
	object NoPermission : ReceivedStickersState
}
