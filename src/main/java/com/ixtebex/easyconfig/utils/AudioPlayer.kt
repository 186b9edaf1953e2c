package com.ixtebex.easyconfig.utils

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.resources.ThemeIds
import app.settings.AppSettings

class AudioPlayer(cxt: Context) {

  /**
   * audio is a raw resource id; null means the cue has no sound. Only ENABLE_SETTINGS_OPENED keeps
   * playing through stopIfNotBackground.
   */
  enum class OnboardingSound(
      internal val audio: Int?,
      val shouldPlayInBackground: Boolean = false,
  ) {
    GREETING(ThemeIds.greeting),
    ENABLE_STEP_SHOWN(ThemeIds.enableStepShown),
    ENABLE_SETTINGS_OPENED(ThemeIds.enableSettingsOpened, true),
    ENABLE_PRIVACY_DIALOG_SHOWN(ThemeIds.enablePrivacyDialogShown),
    CHOOSE_STEP_SHOWN(ThemeIds.chooseStepShown),
    CHOOSE_STEP_CLICKED(ThemeIds.chooseStepClicked),
    KEYBOARD_READY(ThemeIds.keyboardReady),
    TYPE_IN_ANY_APP(ThemeIds.typeInAnyApp),
    WH_PERMISSION_INSTRUCTION(ThemeIds.whPermissionInstruction),
  }

  /**
   * The application context is held rather than the caller's.
   */
  private val context = cxt.applicationContext

  private var player: ExoPlayer? = null

  private var currentCue: OnboardingSound? = null

  fun release() {
    stop()
  }

  /**
   * This lets a background cue keep playing, e.g. while system settings are open.
   */
  fun stopIfNotBackground() {
    // Exit early if the current sound should be played in the background.
    if (currentCue?.shouldPlayInBackground == true) return
    stop()
  }

  fun play(cue: OnboardingSound?) = playWithCallback(cue)

  /**
   * Returns true only when playback started. A null cue, a cue without audio, or the mute setting
   * gives false, but any earlier sound is still stopped first.
   */
  fun playWithCallback(cue: OnboardingSound?, onEnd: () -> Unit = {}): Boolean {
    // Always stop any currently playing sound before starting a new one.
    stop()

    // Exit early if there's no audio for the cue.
    val audio = cue?.audio ?: return false

    // Exit early if audio is disabled in settings.
    if (AppSettings.getInstance().shouldMuteEasyConfigTutorial()) return false

    val audioPlayer = ExoPlayer.Builder(context).build()

    val mediaItem = MediaItem.fromUri(Uri.parse("android.resource://${context.packageName}/$audio"))
    audioPlayer.setMediaItem(mediaItem)

    audioPlayer.prepare()
    audioPlayer.volume = 1.0f
    audioPlayer.addListener(
        object : Player.Listener {
          override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
              // The player is cleared before onEnd runs, so the callback can start the next cue
              // without this stop cutting it off.
              stop()
              onEnd()
            }
          }
        }
    )

    audioPlayer.seekTo(0)
    audioPlayer.play()

    currentCue = cue
    player = audioPlayer
    return true
  }

  fun stop() {
    currentCue = null
    // The reference is dropped even if release throws.
    runCatching { player?.release() }
    player = null
  }
}
