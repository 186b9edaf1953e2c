/*
 * Settings screen for vibration and sound: two rows open the level dialogs, and their subtitles
 * show the stored levels. Subtitles are refreshed on every resume and whenever the shared view
 * model reports a level change, while turning vibration or sound on plays a sample if the screen
 * is resumed.
 */
package com.ixtebex.settings.ui

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import analytics.Analytics
import events.AnalyticsEvent
import app.resources.ColorStateIds
import app.resources.ResourceIds
import app.settings2.SettingChangedEvent
import settings.navigateIfCurrent
import databinding.VibrationSoundBinding
import feedback.VibrationController
import vibration.VibrationLevel

class VibrationSoundFragment : BaseSettingsFragment(ColorStateIds.fragment_vibration_sound) {

    private var binding: VibrationSoundBinding? = null

    /**
     * Throws if read while binding is null, so it is valid only between onViewCreated and
     * onDestroyView.
     */
    private val requireBinding: VibrationSoundBinding
        get() = binding as VibrationSoundBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = VibrationSoundBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

        requireBinding.sivVibrationLevel.setOnClickListener {
            navigateTo(findNavController(), ResourceIds.action_vibration_sound_to_vibration_level)
            Analytics.logEvent(AnalyticsEvent.VIBRATION_LEVEL_CLICKED)
        }
        requireBinding.sivSoundLevel.setOnClickListener {
            navigateTo(findNavController(), ResourceIds.action_vibration_sound_to_sound_level)
        }

        viewModel.getSettingChanges().observe(viewLifecycleOwner, ::onSettingChanged)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Reads both levels afresh each time the screen resumes, e.g. after navigating back to it.
     */
    override fun onResume() {
        super.onResume()
        updateVibrateSubtitle()
        updateSoundSubtitle()
    }

    private fun navigateTo(navController: NavController, id: Int) {
        navigateIfCurrent(navController, ResourceIds.vibration_sound_fragment, id)
    }

    private fun onSettingChanged(event: SettingChangedEvent) {
        when (event.settingName) {
            "vibrate" -> {
                // Plays a sample only when the setting turns on and the screen is resumed, so
                // events arriving off screen cause no vibration.
                if (event.newValue as Boolean) {
                    if (isResumed) {
                        VibrationController.get().vibrateAtLevel(preferences.vibrateLevel)
                    }
                }
            }
            "vibrate_level" -> updateVibrateSubtitle()
            "sound_level" -> updateSoundSubtitle()
            "sound" -> {
                if (event.newValue as Boolean) {
                    if (isResumed) {
                        VibrationController.get().playKeySound(
                            97, preferences.soundLevel, null
                        )
                    }
                }
            }
        }
    }

    private fun updateVibrateSubtitle() {
        // Reads the level from the view model's store rather than preferences and formats it with
        // VibrationLevel.label.
        requireBinding.sivVibrationLevel.setSubTitle(
            VibrationLevel.label(requireContext(), viewModel.getIntFromStore("vibrate_level"))
        )
    }

    private fun updateSoundSubtitle() {
        // Uses SoundLevelDialog.formatLevel to turn the stored sound level into text.
        requireBinding.sivSoundLevel.setSubTitle(
            SoundLevelDialog.formatLevel(requireContext(), viewModel.getIntFromStore("sound_level"))
        )
    }
}
