package flags

import androidx.lifecycle.MutableLiveData

/** The voice typing state the home screen follows. */
object FeatureFlags {
  val isVoicePageOpen = MutableLiveData(false)
  var isVoiceTypingRunning = false
}
