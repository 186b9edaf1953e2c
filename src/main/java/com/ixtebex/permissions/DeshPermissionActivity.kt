/*
 * Starts an activity that asks the system for the one runtime permission named in its "permission"
 * extra, then closes once the system answers. requestPermission builds the intent. The explanation
 * and button texts go into extras that this activity does not read. If the permission extra is
 * missing, the activity finishes at once without asking.
 */
package com.ixtebex.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Asks the system for one runtime permission, then closes. */
class DeshPermissionActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    intent.getStringExtra(EXTRA_PERMISSION)?.let { requestPermissions(arrayOf(it), REQUEST) } ?: finish()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    // The activity closes on any answer, whether granted or denied.
    finish()
  }

  companion object {
    private const val EXTRA_PERMISSION = "permission"
    private const val REQUEST = 1

    /** The texts explain the request; [requestCode] and [newTask] come from the caller's place. */
    @JvmStatic
    fun requestPermission(
      context: Context,
      permission: String,
      explanation: String,
      primaryText: String,
      secondaryText: String,
      requestCode: Int,
      newTask: Boolean,
    ) {
      val intent = Intent(context, DeshPermissionActivity::class.java).putExtra(EXTRA_PERMISSION, permission)
        .putExtra("explanation", explanation).putExtra("primary_text", primaryText).putExtra("secondary_text", secondaryText)
      // Callers outside an activity, such as a service, must pass newTask as true, because Android
      // needs a new task to start an activity from a non-activity context.
      if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context.startActivity(intent)
    }
  }
}
