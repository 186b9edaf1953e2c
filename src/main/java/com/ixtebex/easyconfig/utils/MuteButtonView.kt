package com.ixtebex.easyconfig.utils

import android.view.View

/** A button that mutes the setup's voice cues. */
interface MuteButtonView {
  fun setMuted(muted: Boolean)

  fun setVisible(visible: Boolean)

  fun setSafeOnClickListenerWithoutHaptics(listener: View.OnClickListener?)
}
