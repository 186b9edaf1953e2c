/*
 * The settings home screen links each button to a destination and reports theme, clear-data and
 * premium taps to analytics. The view binding is set in onViewCreated and cleared in
 * onDestroyView, and b may only be read between those two calls. Most navigation goes through the
 * private navigateTo helper, which passes settingsHomeFragment as the current-destination id to
 * navigateIfCurrent. A one-time initial_action extra on the host activity's intent can jump
 * straight to highlight or subscription when the view is created. The more-settings section and
 * the premium button are read again on each resume as well as on view creation.
 */
package com.ixtebex.settings.ui

import analytics.Analytics
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.ixtebex.home.HomeActivity
import com.ixtebex.writingassistant.WritingAssistantController
import databinding.SettingsHomeBinding
import events.AnalyticsEvent
import keyboard.FullKeyboardEventController
import resources.R
import settings.navigateIfCurrent

class SettingsHomeFragment : BaseSettingsFragment(R.layout.fragment_settings_home) {

  private var binding: SettingsHomeBinding? = null
  /**
   * Throws NullPointerException if read while binding is null, before onViewCreated or after
   * onDestroyView.
   */
  private val b
    get() = binding!!

  private fun handleInitialAction() {
    val hostActivity = activity ?: return

    // Returns quietly when the fragment is detached or the activity has no intent.
    val intent = hostActivity.intent ?: return
    val initialAction = intent.getIntExtra("initial_action", -1)

    // The extra is removed so that a later view creation under the same activity intent reads -1
    // and does not repeat the jump.
    intent.removeExtra("initial_action")

    when (initialAction) {
      // Open the highlight settings
      0 -> {
        // Code 0 opens highlight settings and passes FullKeyboardEventController.highlightId under
        // the key "highlight"; -1 or any other unknown code does nothing.
        findNavController()
            .navigateTo(
                R.id.highlightFragment,
                bundleOf("highlight" to FullKeyboardEventController.highlightId))
      }
      // Open the subscription screen in place of this one
      1 -> {
        // This calls navigate directly, and the inclusive popUpTo removes settings home from the
        // back stack, so Back from subscription does not return here.
        findNavController()
            .navigate(
                R.id.subscriptionFragment,
                null,
                navOptions { popUpTo(R.id.settingsHomeFragment) { inclusive = true } },
            )
      }
    }
  }

  private fun NavController.navigateTo(resId: Int, args: Bundle? = null) {
    navigateIfCurrent(R.id.settingsHomeFragment, resId, args)
  }

  /**
   * The cast requires the host to be HomeActivity and throws ClassCastException otherwise.
   */
  private fun onThemeClicked(view: View) {
    Analytics.track(AnalyticsEvent.SETTINGS_THEME_CLICKED)
    (requireActivity() as HomeActivity).openThemes()
  }

  private fun onClearDataClicked(view: View) {
    Analytics.track(AnalyticsEvent.SETTINGS_CLEAR_DATA_CLICKED)
    // The flag tells the clear-data screen it was opened from settings.
    findNavController()
        .navigateTo(R.id.clearDataFragment, bundleOf("is_from_settings" to true))
  }

  private fun onHomeClicked(view: View) {
    (requireActivity() as HomeActivity).openHome()
  }

  private fun onLanguageClicked(view: View) {
    findNavController().navigateTo(R.id.languageFragment)
  }

  private fun onLayoutClicked(view: View) {
    findNavController().navigateTo(R.id.layoutFragment)
  }

  private fun onSoundClicked(view: View) {
    findNavController().navigateTo(R.id.soundFragment)
  }

  private fun onHighlightClicked(view: View) {
    findNavController().navigateTo(R.id.highlightFragment)
  }

  private fun onAboutClicked(view: View) {
    val navController = findNavController()
    navController.navigateTo(R.id.aboutFragment)
  }

  private fun onMoreSettingsClicked(view: View) {
    findNavController().navigateTo(R.id.moreSettingsFragment)
  }

  private fun onPrivacyClicked(view: View) {
    findNavController().navigateTo(R.id.privacyFragment)
  }

  private fun onEmojiClicked(view: View) {
    findNavController().navigateTo(R.id.emojiFragment)
  }

  private fun updatePremiumButton() {
    // The flag read here is captured by the click listener below, so it stays fixed until this
    // method runs again on the next resume.
    val isSubscribed = WritingAssistantController.isSubscribed()
    b.tvPremium.setText(
        if (isSubscribed) R.string.premium_subscription else R.string.remove_ads)
    // The relative variant puts the icon at the start side only.
    b.tvPremium.setCompoundDrawablesRelativeWithIntrinsicBounds(
        AppCompatResources.getDrawable(
            requireContext(),
            if (isSubscribed) R.drawable.ic_premium else R.drawable.ic_round_remove_ads),
        null, // Top
        null, // End
        null, // Bottom
    )
    b.tvPremium.setOnClickListener { onPremiumClicked(isSubscribed, it) }
  }

  private fun onPremiumClicked(isSubscribed: Boolean, @Suppress("UNUSED_PARAMETER") view: View) {
    Analytics.track(
        if (isSubscribed) AnalyticsEvent.PREMIUM_SUBSCRIPTION_CLICKED
        else AnalyticsEvent.PREMIUM_REMOVE_ADS_CLICKED)
    // Subscribed users go to the subscription screen and others go to remove-ads.
    if (isSubscribed) {
      findNavController().navigateTo(R.id.subscriptionFragment)
    } else {
      findNavController().navigateTo(R.id.removeAdsFragment)
    }
  }

  private fun updateSectionVisibility() {
    // The more-settings link and its divider appear only when the view model enables that
    // category; the premium row and its divider are always shown.
    val isMoreVisible = viewModel.isCategoryEnabled(getString(R.string.more_settings_category))
    val categoryVis = if (isMoreVisible) View.VISIBLE else View.GONE
    b.tvMoreSettings.visibility = categoryVis
    b.dividerMoreSettings.visibility = categoryVis

    b.tvPremium.visibility = View.VISIBLE
    b.dividerPremium.visibility = View.VISIBLE
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onResume() {
    super.onResume()

    updateSectionVisibility()
    updatePremiumButton()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Binding is set first so that b works for everything else in this method.
    binding = SettingsHomeBinding.bind(view)
    super.onViewCreated(view, savedInstanceState)

    // onResume runs this again, so on first display the section visibility is computed twice.
    updateSectionVisibility()

    // This runs before the listeners are attached and may navigate away at once.
    handleInitialAction()

    b.btnTheme.setOnClickListener { onThemeClicked(it) }
    b.btnClearData.setOnClickListener { onClearDataClicked(it) }
    b.btnLanguage.setOnClickListener { onLanguageClicked(it) }
    b.btnLayout.setOnClickListener { onLayoutClicked(it) }
    b.btnSound.setOnClickListener { onSoundClicked(it) }
    b.btnHighlight.setOnClickListener { onHighlightClicked(it) }
    b.btnAbout.setOnClickListener { onAboutClicked(it) }
    // The premium row gets its click listener here instead of in the list around it.
    updatePremiumButton()
    b.tvMoreSettings.setOnClickListener { onMoreSettingsClicked(it) }
    b.btnPrivacy.setOnClickListener { onPrivacyClicked(it) }
    b.btnEmoji.setOnClickListener { onEmojiClicked(it) }
    b.btnHome.setOnClickListener { onHomeClicked(it) }
  }

}
