/*
 * Shows a hint asking the user to raise the volume, at most once per process, because the shown
 * flag lives in a singleton object.
 */
package com.ixtebex.easyconfig.utils

import android.content.Context
import android.view.Gravity
import com.ixtebex.common.ui.ActivityToast
import compat.AndroidCompat
import app.resources.DimenIds

object VolumeToastHelper {

    private var shown = false

    private fun showVolumeToast(toast: ActivityToast, context: Context) {
        toast.showMessage(
            "Please turn the volume up",
            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
            3000L,
            yOffset = context.getResources().getDimensionPixelSize(DimenIds.volumeToastOffset)
        )
    }

    fun show(activityToast: ActivityToast) {
        val context = activityToast.context
        if (!shown && AndroidCompat.isVolumeBelow(25, context)) {
            // The flag is set before posting, so further calls during the 500 ms delay do not
            // queue a second message.
            shown = true
            activityToast.postDelayed(
                { showVolumeToast(activityToast, context) }, 500L
            )
        }
    }

}
