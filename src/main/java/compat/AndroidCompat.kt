package compat

import android.content.Context
import android.media.AudioManager

object AndroidCompat {
  /** Whether the media volume is under the given percentage of its maximum. */
  @JvmStatic
  fun isVolumeBelow(percent: Int, context: Context): Boolean {
    val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    return max > 0 && audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 < percent * max
  }
}
