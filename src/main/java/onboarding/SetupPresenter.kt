/*
 * Runs the setup wizard screen. attach must come first: it looks up the views, saves the
 * container's padding and wires the step buttons, the privacy prompt, help and mute to the
 * Listener. showStep sets the two numbered buttons, the pulse and the prompt for a step. It plays
 * the step's voice cue only when the step differs from the one shown last. Cues go through the
 * listener's AudioPlayer, and a play that returns true also shows the volume hint.
 */
package onboarding

import android.content.Intent
import android.graphics.Rect
import android.view.View
import app.settings.AppSettings
import com.ixtebex.R
import com.ixtebex.common.ui.ActivityToast
import com.ixtebex.easyconfig.utils.AudioPlayer
import com.ixtebex.easyconfig.utils.AudioPlayer.OnboardingSound
import com.ixtebex.easyconfig.utils.EasyConfigAudioMuteButtonV13
import com.ixtebex.easyconfig.utils.EasyConfigButtonAnimationView
import com.ixtebex.easyconfig.utils.VolumeToastHelper
import com.ixtebex.easyconfig.variants.v13.EasyConfigNumberedButton
import com.ixtebex.easyconfig.variants.v13.EasyConfigNumberedButton.ButtonState

/**
 * Shows the wizard's steps as numbered buttons, turns taps on them into Listener calls and plays
 * each newly shown step's voice cue.
 */
class SetupPresenter private constructor(private val listener: Listener) {

  interface Listener {
    fun onPrivacyAccepted()

    fun onChooseClicked()

    fun onEnableClicked()

    fun onEnablePromptClicked()

    fun getTracker(): AudioPlayer

    fun getToast(): ActivityToast

    fun openHelpPage()
  }

  private lateinit var container: View
  private lateinit var padding: Rect
  private lateinit var enable: EasyConfigNumberedButton
  private lateinit var choose: EasyConfigNumberedButton
  private lateinit var pulse: EasyConfigButtonAnimationView
  private lateinit var prompt: View
  /**
   * This is the last step shown and stays null until the first showStep. It keeps a repeated
   * showStep from replaying the cue, and it decides which cue playStepCue plays.
   */
  private var shown: SetupStep? = null

  fun attach(container: View) {
    val context = container.context
    this.container = container
    // The padding is saved once so that setInsets adds the insets to the original values instead
    // of piling them up on each call.
    padding = Rect(container.paddingLeft, container.paddingTop, container.paddingRight, container.paddingBottom)
    enable = container.requireViewById(R.id.setup_enable)
    choose = container.requireViewById(R.id.setup_choose)
    pulse = container.requireViewById(R.id.setup_pulse)
    prompt = container.requireViewById(R.id.setup_privacy_prompt)
    // Both buttons start DISABLED until showStep sets their real states.
    enable.configure(
      context.getString(R.string.enable_keyboard_title), R.drawable.ic_setup_step_enabled, R.drawable.ic_setup_step_disabled,
      context.getString(R.string.enable_keyboard_done), ButtonState.DISABLED
    ) { listener.onEnableClicked() }
    choose.configure(
      context.getString(R.string.choose_keyboard), R.drawable.ic_setup_step_enabled, R.drawable.ic_setup_step_disabled,
      context.getString(R.string.choose_keyboard_done), ButtonState.DISABLED
    ) { listener.onChooseClicked() }
    // Accepting hides the prompt, then reports the acceptance before the enable-prompt click, in
    // that order.
    prompt.setOnClickListener {
      prompt.visibility = View.GONE
      listener.onPrivacyAccepted()
      listener.onEnablePromptClicked()
    }
    container.requireViewById<View>(R.id.setup_help).setOnClickListener { listener.openHelpPage() }

    val mute = container.requireViewById<EasyConfigAudioMuteButtonV13>(R.id.setup_mute)
    val settings = AppSettings.getInstance()
    mute.setMuted(settings.shouldMuteEasyConfigTutorial())
    // The setting is flipped and then read back, so the icon and the sound follow the stored
    // value. Muting stops the tracker. Unmuting replays the shown step's cue, or nothing if no
    // step has been shown yet.
    mute.setSafeOnClickListenerWithoutHaptics {
      settings.setMuteEasyConfigTutorial(!settings.shouldMuteEasyConfigTutorial())
      mute.setMuted(settings.shouldMuteEasyConfigTutorial())
      if (settings.shouldMuteEasyConfigTutorial()) listener.getTracker().stop() else playStepCue()
    }
  }

  /** Keeps the steps clear of the system bars. */
  fun setInsets(insets: Rect) {
    // The left, right and bottom insets are added to the saved padding, but the top is not. A
    // saved bottom of 16 with a bottom inset of 48 gives 64.
    container.setPadding(padding.left + insets.left, padding.top, padding.right + insets.right, padding.bottom + insets.bottom)
  }

  fun showStep(step: SetupStep) {
    // ENABLE gives enable ENABLED and choose DISABLED. CHOOSE gives enable COMPLETE and choose
    // ENABLED. CUSTOMIZE gives both COMPLETE.
    enable.setState(if (step == SetupStep.ENABLE) ButtonState.ENABLED else ButtonState.COMPLETE)
    choose.setState(
      when (step) {
        SetupStep.ENABLE -> ButtonState.DISABLED
        SetupStep.CHOOSE -> ButtonState.ENABLED
        SetupStep.CUSTOMIZE -> ButtonState.COMPLETE
      }
    )
    // Steps other than ENABLE make the pulse INVISIBLE, so it keeps its space in the layout.
    if (step == SetupStep.ENABLE) pulse.startPulse() else pulse.visibility = View.INVISIBLE
    // The privacy prompt can stay up only during the enable step.
    if (step != SetupStep.ENABLE) prompt.visibility = View.GONE
    if (step != shown) {
      shown = step
      playStepCue()
    }
  }

  /** The user came back from the system settings without enabling the keyboard. */
  fun onReturnedFromSettings() {
    // This goes through play, so a low volume can bring up the hint here too.
    prompt.visibility = View.VISIBLE
    play(OnboardingSound.ENABLE_PRIVACY_DIALOG_SHOWN)
  }

  fun prepareIntent(intent: Intent) {
    // This flag has the system skip the transition animation when the intent starts an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
  }

  /** The pulse shows only while the wizard has the focus. */
  fun setWindowFocus(hasFocus: Boolean) {
    // Any running animation on the pulse is cancelled first so it cannot overwrite the alpha set
    // next.
    pulse.animate().cancel()
    pulse.alpha = if (hasFocus) 1f else 0f
  }

  private fun playStepCue() {
    val tracker = listener.getTracker()
    when (shown) {
      // For the two-part cues, the second part plays from the first one's end callback, directly
      // on the tracker, so it never triggers a second volume hint.
      SetupStep.ENABLE -> play(OnboardingSound.GREETING) { tracker.play(OnboardingSound.ENABLE_STEP_SHOWN) }
      SetupStep.CHOOSE -> play(OnboardingSound.CHOOSE_STEP_SHOWN)
      SetupStep.CUSTOMIZE -> play(OnboardingSound.KEYBOARD_READY) { tracker.play(OnboardingSound.TYPE_IN_ANY_APP) }
      null -> {}
    }
  }

  /** Plays a cue; when it is heard, a too-low volume gets a hint. */
  private fun play(cue: OnboardingSound, onEnd: () -> Unit = {}) {
    // onEnd is handed to the tracker, which is how the chained cues in playStepCue follow one
    // another.
    if (listener.getTracker().playWithCallback(cue, onEnd)) VolumeToastHelper.show(listener.getToast())
  }

  companion object {
    /**
     * This is the only way to build a presenter, because the constructor is private.
     */
    @JvmStatic
    fun create(listener: Listener) = SetupPresenter(listener)
  }
}
