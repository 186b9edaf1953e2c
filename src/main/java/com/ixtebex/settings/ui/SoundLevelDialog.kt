/*
 * A dialog that edits the sound level with a seek bar, showing the value as a percentage or as a
 * default label. It writes to the view model only when Save is pressed; Cancel dismisses it, and
 * Reset changes only the dialog.
 */
package com.ixtebex.settings.ui

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import com.ixtebex.settings.ui.SoundLevelDialogBinding
import app.resources.LayoutIds
import app.resources.ResourceIdsPrimary

class SoundLevelDialog : BaseSettingsDialog(LayoutIds.soundLevelDialog) {

  /**
   * b throws if it is read before onViewCreated assigns the binding.
   */
  private var binding: SoundLevelDialogBinding? = null
  private val b
    get() = binding!!

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding = SoundLevelDialogBinding.bind(view)

    super.onViewCreated(view, savedInstanceState)

    // Set initial progress to current sound level
    b.sbSoundLevel.progress = preferences.getSoundLevel()
    b.tvProgressText.text = formatLevel(requireContext(), preferences.getSoundLevel())

    b.sbSoundLevel.setOnSeekBarChangeListener(
        object : SeekBar.OnSeekBarChangeListener {
          override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Only user changes update the label; code that sets the progress, such as reset, sets
            // the label itself.
            if (fromUser) b.tvProgressText.text = formatLevel(requireContext(), progress)
          }

          override fun onStartTrackingTouch(seekBar: SeekBar) {}

          override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Tracks the final value once, when the drag ends.
            Analytics.getInstance().track(97, seekBar.progress.toFloat(), seekBar)
          }
        })

    b.btnSave.setOnClickListener {
      viewModel.setSetting("sound_level", b.sbSoundLevel.progress)
      // A level of 0 turns sound off and stores 50 as the level instead, so saving 0 leaves sound
      // false and the level at 50.
      if (b.sbSoundLevel.progress == 0) {
        viewModel.setSetting("sound", false)
        viewModel.setSetting("sound_level", 50)
      }
      dismiss()
    }
    b.btnCancel.setOnClickListener { dismiss() }
    // Changes only the dialog and tracks the event; nothing is stored until Save.
    b.btnReset.setOnClickListener {
      b.sbSoundLevel.progress = 50
      b.tvProgressText.text = formatLevel(requireContext(), 50)
      Analytics.getInstance().track(97, 50.0f, null)
    }
  }

  companion object {
    /**
     * 50 shows the default string; any other value, such as 75, shows "75%".
     */
    fun formatLevel(context: Context, progress: Int): String {
      return if (progress == 50) context.getString(ResourceIdsPrimary.soundLevelDefault)
      else "$progress%"
    }
  }
}
