/*
 * Shows the received WhatsApp stickers page, switching between a permission prompt and a sticker
 * list based on ReceivedStickersState. bindData is the entry point. Loading reveals the list
 * container with a loading indicator, NoPermission shows the prompt whose button forwards to the
 * controller, and Loaded fills the list through StickerActionsHost. The binding inflates into this
 * view, and the host is bound to it in init.
 */
package app.stickers.whatsapp

import utils.ActivityUtils
import utils.ViewUtils
import binding.ReceivedStickersViewBinding
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import app.resources.ResourceIdsPrimary
import com.ixtebex.stickers.common.StickerCategoryPage as BaseStickerView
import com.ixtebex.stickers.common.StickerActionsHost
import com.ixtebex.stickers.common.StickerActionsImpl

@SuppressLint("ViewConstructor")
class ReceivedStickersPanel(
	vm: RecentWaStickersController, spanCount: Int,
	context: Context
) : BaseStickerView<ReceivedStickersState, RecentWaStickersController>(vm, spanCount, context) {

	private val panelBinding: ReceivedStickersViewBinding =
		ReceivedStickersViewBinding.inflate(LayoutInflater.from(context), this, true)

	private val actionsHost = StickerActionsHost(StickerActionsImpl(vm))

	/**
	 * Runs after panelBinding and actionsHost are initialized, because property initializers above
	 * execute first in declaration order.
	 */
	init {
		bind(panelBinding.stickersView, this, actionsHost)
	}

	private fun showPermissionPrompt() {
		panelBinding.permissionLayout.root.visibility = View.VISIBLE
		panelBinding.stickersView.root.visibility = View.GONE

		ViewUtils.setClickListener(panelBinding.permissionLayout.permissionButton) {
			vm.onPermissionClicked()
		}

		if (ActivityUtils.usesScopedStorage()) {
			val permissionString = context.getString(ResourceIdsPrimary.whatsapp_stickers_permission_text)
			val permissionTextToBold = context.getString(ResourceIdsPrimary.whatsapp_stickers_permission)
			// The bold span covers the first occurrence of the shorter permission string inside
			// the full text.
			val start = permissionString.indexOf(permissionTextToBold)
			val end = start + permissionTextToBold.length

			val boldedString = SpannableString(permissionString)
			boldedString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

			panelBinding.permissionLayout.permissionText.text = boldedString
		}
	}

	private fun showStickersView() {
		panelBinding.permissionLayout.root.visibility = View.GONE
		panelBinding.stickersView.root.visibility = View.VISIBLE

		showLoading()
	}

	/**
	 * For three stickers the host receives five rows: a header, a divider, then one row per
	 * sticker.
	 */
	private fun showLoadedStickers(state: ReceivedStickersState.Loaded) {
		if (state.stickers.isEmpty()) {
			setEmptyStickersView("No stickers found in your chats")
			return
		}

		showStickers()
		val stickersList = mutableListOf<StickerActionsHost.Row>()
		val headerText = context.getString(ResourceIdsPrimary.recently_used_recent_wa_stickers)
		stickersList.add(StickerActionsHost.Row.Header(headerText))
		stickersList.add(StickerActionsHost.Row.Divider)
		stickersList.addAll(state.stickers.map { StickerActionsHost.Row.StickerRow(it) })

		actionsHost.submitItems(stickersList)
	}

	/**
	 * Refreshes the host's current items without rebuilding the row list.
	 */
	override fun loadContent() {
		actionsHost.notifyChanged()
	}

	/**
	 * Adding a state to ReceivedStickersState needs a branch here for it to be shown.
	 */
	override fun bindData(state: ReceivedStickersState) {
		when (state) {
			ReceivedStickersState.Loading -> showStickersView()
			ReceivedStickersState.NoPermission -> {
				showPermissionPrompt()
			}

			is ReceivedStickersState.Loaded -> showLoadedStickers(state)
		}
	}
}
