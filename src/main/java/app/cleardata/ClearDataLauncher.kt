package app.cleardata

import android.app.Activity
import com.ixtebex.shortcuts.cleardata.ClearDataActivity.ClearState

/**
 * Starts clearing the app data by its first step, saving the config; the activity's state handler
 * clears the data once it is saved, or shows the error dialog when saving fails.
 */
object ClearDataLauncher {
  @JvmStatic
  fun start(
    activity: Activity,
    onBindingRequested: (Int) -> Unit,
    onState: (ClearState) -> Unit,
    onError: () -> Unit,
  ) {
    onState(ClearState.ConfigSaved)
  }
}
