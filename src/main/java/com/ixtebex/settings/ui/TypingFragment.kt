/*
 * Builds the typing settings screen: binds the layout, wires rows to navigation and analytics,
 * fills titles and subtitles from localized strings, and picks which chooser-menu view to show. It
 * observes setting-change events from the shared view model to refresh the long-press subtitle.
 * When launched with a highlight argument, it waits for the first layout pass, scrolls to that row
 * half a second later and starts its highlight. The binding lives from onViewCreated to
 * onDestroyView, and the delayed runnables read it only when they run.
 */
package com.ixtebex.settings.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.navigation.fragment.findNavController
import analytics.Analytics
import events.AnalyticsEvent
import app.experiments.ServiceSetup
import app.resources.ColorStateIds
import app.resources.ResourceIds
import app.resources.ResourceIdsPrimary
import app.settings2.LanguagePickerMenuVariant as ChooserType
import app.settings2.SettingChangedEvent
import settings.navigateIfCurrent
import databinding.TypingBinding
import com.ixtebex.home.HomeActivity
import feature.flags.FeatureGates
import java.util.Locale

class TypingFragment : BaseSettingsFragment(ColorStateIds.fragment_typing) {

    private var binding: TypingBinding? = null

    /**
     * Throws if read while binding is null, that is before onViewCreated or after onDestroyView;
     * code that may run later reads binding directly instead.
     */
    private val requireBinding: TypingBinding
        get() = binding as TypingBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = TypingBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

        requireBinding.sivLanguages.setOnClickListener {
            navigateIfCurrent(findNavController(), ResourceIds.typing_fragment, ResourceIds.action_typing_to_languages)
            Analytics.logLanguagesOpened("from_settings")
        }

        requireBinding.sivLayouts.setOnClickListener {
            Analytics.logEvent(AnalyticsEvent.SETTINGS_LAYOUTS_CLICKED)
            // Pops this screen off the back stack before asking the host activity to open layouts;
            // the cast fails if the host is not a HomeActivity.
            findNavController().popBackStack()

            val settingsActivity = requireActivity() as HomeActivity
            settingsActivity.openLayouts()
        }

        requireBinding.sivLanguages.setSubTitle(
            getString(
                ResourceIdsPrimary.language_row_subtitle,
                getString(ResourceIdsPrimary.language_locale_name)
            )
        )
        requireBinding.sivLayouts.setSubTitle(getString(ResourceIdsPrimary.layout_of, getString(ResourceIdsPrimary.language_locale_name)))
        requireBinding.sivWordPredictions.setSubTitle(getString(ResourceIdsPrimary.word_predictions_subtitle, getString(ResourceIdsPrimary.language_locale_name)))
        // Uppercased with a fixed English locale so the casing does not follow the device's locale
        // rules.
        requireBinding.sivAutoCapitalise.setTitle(getString(ResourceIdsPrimary.autocapitalise, getString(ResourceIdsPrimary.language_locale_name).uppercase(Locale.ENGLISH)))
        requireBinding.sivAutoSelectLanguage.setTitle(
            if (FeatureGates.instance.useAutoSelectLanguageTitle()) {
                getString(ResourceIdsPrimary.auto_select_language)
            } else {
                getString(ResourceIdsPrimary.auto_select_language_2)
            }
        )

        requireBinding.sivAutoCapitalise.setConfirmationDialogMessage(
            getString(
                ResourceIdsPrimary.autocapitalise_info,
                getString(ResourceIdsPrimary.language_locale_name).uppercase(Locale.ENGLISH)
            )
        )
        if (!FeatureGates.instance.isAutoCapitaliseConfirmationEnabled()) {
            requireBinding.sivAutoCapitalise.setRequireConfirmationFor(null)
        }

        requireBinding.sivLongPress.setOnClickListener { navigateIfCurrent(findNavController(), ResourceIds.typing_fragment, ResourceIds.action_typing_to_long_press) }
        requireBinding.sivLongPress.setSubTitle(buildLongPressSubtitle(requireContext()))

        viewModel.getSettingChanges().observe(viewLifecycleOwner, ::onSettingChanged)
        // Scroll to and highlight the item whose view id was passed in the arguments
        arguments?.getInt("highlight", -1)?.takeIf { it != -1 }?.let {
            // The pre-draw listener fires once after layout, so the target row has a position to
            // scroll to; a stored value of -1 means no highlight was requested.
            OneShotPreDrawListener.add(
                view, HighlightRunnable(view, this, view, it)
            )
        }
        // Exactly one of the two chooser views is shown: svChooserMenu when the image chooser is
        // active, otherwise sivChooserMenu.
        val isUsingImageChooser = ServiceSetup.currentImageChooserType == ChooserType.IMAGES
        requireBinding.sivChooserMenu.visibility =
            if (isUsingImageChooser) View.GONE else View.VISIBLE
        requireBinding.svChooserMenu.visibility =
            if (isUsingImageChooser) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy is not held after the view is destroyed; a delayed scroll
        // runnable then sees null and stops.
        binding = null
    }

    private fun onSettingChanged(event: SettingChangedEvent) {
        // Only the long-press timeout affects this screen's text; the subtitle is rebuilt from the
        // value in preferences.
        if (event.settingName == "longpress_timeout") {
            requireBinding.sivLongPress.setSubTitle(buildLongPressSubtitle(requireContext()))
        }
    }

    private fun buildLongPressSubtitle(context: Context): String {
        return context.getString(ResourceIdsPrimary.longpress_row_subtitle, preferences.longPressTimeout)
    }

    class HighlightRunnable(
        private val view: View?,
        private val fragment: TypingFragment,
        val rootView: View,
        val id: Int
    ) : Runnable {
        /**
         * Removes the highlight argument first so a recreated view does not highlight again, then
         * defers the scroll by 500 ms.
         */
        override fun run() {
            fragment.arguments?.remove("highlight")
            val fieldToHighlight = rootView.findViewById<View>(id)
            fragment.requireBinding.scrollView.postDelayed(
                HighlightScrollRunnable(fragment, fieldToHighlight), 500
            )
        }

    }
    class HighlightScrollRunnable(
        val context: TypingFragment,
        val view: View?
    ) : Runnable {
        override fun run() {
            // Returns without scrolling if the view was destroyed during the delay or the id
            // matched no view.
            val scrollView = context.binding?.scrollView ?: return
            scrollView.smoothScrollTo(0, (view ?: return).top)
            // Only SettingsItemView rows get the highlight effect; other views are just scrolled
            // into place.
            if (view is SettingsItemView) {
                view.startHighlight()
            }
        }

    }


    companion object
}
