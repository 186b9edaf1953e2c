package feedback

import android.content.Context
import android.media.AudioManager
import android.view.HapticFeedbackConstants
import android.view.View
import app.settings.KeyboardState

/**
 * Hands settings changes on to the key feedback: after each change it gives key presses the
 * vibration and click sound the current keyboard state asks for.
 */
class Broadcaster private constructor() {
  private var state: KeyboardState? = null

  fun onSettingsChanged(state: KeyboardState?) {
    this.state = state
  }

  /** The sound setting lives in the state already; nothing is cached that would need renewing. */
  fun onSoundSettingChanged() {}

  /** Plays the feedback of a key press on [view]. */
  fun refreshView(keyCode: Int, view: View) {
    val state = state ?: return
    if (state.vibrateOn) {
      view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }
    if (state.soundOn) {
      val audio = view.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
      val effect = if (keyCode == ' '.code) AudioManager.FX_KEYPRESS_SPACEBAR else AudioManager.FX_KEYPRESS_STANDARD
      audio.playSoundEffect(effect, state.soundLevel / 100f)
    }
  }

  companion object {
    private val instance = Broadcaster()

    @JvmStatic
    fun get(): Broadcaster = instance
  }
}
