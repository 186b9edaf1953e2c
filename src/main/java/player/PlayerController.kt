package player

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/** Plays one help video in the given PlayerView. */
class PlayerController(activity: Activity, playerView: View) {
  private val player = ExoPlayer.Builder(activity).build().also { (playerView as PlayerView).player = it }

  /** Prepares the video at the url; with loop set it plays over and over. */
  fun load(url: String, loop: Boolean) {
    player.setMediaItem(MediaItem.fromUri(url))
    player.repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    player.prepare()
  }

  fun play() = player.play()

  fun pause() = player.pause()

  fun release() = player.release()

  fun isAudioEnabled(): Boolean = player.volume > 0f

  fun setAudioEnabled(enabled: Boolean) {
    player.volume = if (enabled) 1f else 0f
  }

  companion object {
    /** True when the media volume is below the given percent of its maximum. */
    @JvmStatic
    fun isVolumeBelow(percent: Int, context: Context): Boolean {
      val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
      val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
      return audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 < percent * max
    }
  }
}
