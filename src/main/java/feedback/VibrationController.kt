package feedback

import android.content.Context
import android.media.AudioManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View
import app.AppContext
import vibration.VibrationLevel

/** Plays the key-press feedback samples: a vibration at a level and the key-click sound. */
class VibrationController private constructor(context: Context) {
  private val vibrator = context.getSystemService(Vibrator::class.java)
  private val audioManager = context.getSystemService(AudioManager::class.java)

  /** Level 0 is off; the default level is the device's own click. */
  fun vibrateAtLevel(level: Int) {
    when {
      level == VibrationLevel.defaultLevel() -> vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
      level > 0 -> vibrator.vibrate(VibrationEffect.createOneShot(level.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
    }
  }

  fun vibrateFor(view: View) {
    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
  }

  /** The key-click sound for the key code at a level of 0 to 100. */
  fun playKeySound(code: Int, level: Int, view: View?) {
    val effect = if (code == ' '.code) AudioManager.FX_KEYPRESS_SPACEBAR else AudioManager.FX_KEYPRESS_STANDARD
    audioManager.playSoundEffect(effect, level / 100f)
  }

  companion object {
    private var instance: VibrationController? = null

    @JvmStatic
    fun get(): VibrationController = instance ?: VibrationController(AppContext.getContext()).also { instance = it }
  }
}
