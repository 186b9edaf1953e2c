/*
 * Lets the user pick a vibration level on a seek bar: the label follows the bar while dragging,
 * releasing it plays a vibration at that level, and only the confirm button writes to the shared
 * view model. Reset moves the bar back to the default level without saving, and cancel closes the
 * dialog without saving.
 */
package com.ixtebex.settings.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.resources.ColorStateIds
import app.resources.ResourceIds
import feedback.VibrationController
import vibration.VibrationLevel

/** Dialog for choosing the vibration level */
class VibrationLevelDialog : BaseSettingsDialog(ColorStateIds.dialog_vibration_level) {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val vibrateLevelSeekBar = view.findViewById<SeekBar>(ResourceIds.vibrate_level_seekbar)
        val vibrateLevelLabelView = view.findViewById<TextView>(ResourceIds.vibrate_level)
        val confirmButton = view.findViewById<View>(ResourceIds.confirm_button)
        val cancelButton = view.findViewById<View>(ResourceIds.cancel_button)
        val resetButton = view.findViewById<View>(ResourceIds.reset_button)

        // Starts from the stored level and its label, so confirming without touching the bar saves
        // the same value.
        vibrateLevelSeekBar.progress = preferences.vibrateLevel
        vibrateLevelLabelView.text = VibrationLevel.label(requireContext(), preferences.vibrateLevel)
        vibrateLevelSeekBar.setOnSeekBarChangeListener(VibrationSeekListener(vibrateLevelLabelView, this))

        confirmButton.setOnClickListener {
            // A label equal to the default level's label saves the default, even when the bar sits
            // on another level that shares that label.
            if (vibrateLevelLabelView.text == VibrationLevel.label(requireContext(), VibrationLevel.defaultLevel())) {
                viewModel.setSetting("vibrate_level", VibrationLevel.defaultLevel())
                dismiss()
                return@setOnClickListener
            }
            viewModel.setSetting("vibrate_level", vibrateLevelSeekBar.progress)
            // Level 0 turns vibration off and stores the default level instead, so re-enabling
            // does not start at zero; e.g. confirming at 0 writes vibrate=false and vibrate_level
            // set to the default.
            if (vibrateLevelSeekBar.progress == 0) {
                viewModel.setSetting("vibrate", false)
                viewModel.setSetting("vibrate_level", VibrationLevel.defaultLevel())
            }

            dismiss()
        }

        cancelButton.setOnClickListener { dismiss() }

        resetButton.setOnClickListener {
            // Setting progress in code reports fromUser as false, so the listener leaves the label
            // alone and it is set on the next line.
            vibrateLevelSeekBar.progress = VibrationLevel.defaultLevel()
            vibrateLevelLabelView.text = VibrationLevel.label(requireContext(), VibrationLevel.defaultLevel())
            VibrationController.get().vibrateFor(resetButton)
        }
    }

    private class VibrationSeekListener(
        private val view: TextView,
        private val dialog: VibrationLevelDialog,
    ) : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                view.text = VibrationLevel.label(dialog.requireContext(), progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // no op
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Plays one vibration at the released level as a preview.
            VibrationController.get().vibrateAtLevel(seekBar.progress)
        }
    }
}
