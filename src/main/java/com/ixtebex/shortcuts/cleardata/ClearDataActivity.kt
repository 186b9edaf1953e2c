/*
 * Saves the app's "app_config" preferences through a separate config saver app and then wipes the
 * app's user data. On the first resume, the activity hands control to ClearDataLauncher. The
 * launcher reports a ClearState or an error. A downloaded installer is launched, and its result
 * leads to an install check. ConfigSaved clears data only if saving succeeds. ClearConfirmed
 * clears data even if saving fails. Errors and a missing config saver lead to a non-cancelable
 * dialog that lets the user force the clear, open the store page, or quit.
 */
package com.ixtebex.shortcuts.cleardata

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.cleardata.ClearDataLauncher
import logging.Logger
import packages.PackageChecker.isInstalled as isPackageInstalled
import utils.ActivityUtils
import utils.AppJson

/**
 * Saves the app config to the config saver app and clears the application user data.
 *
 * [showInstallErrorDialog] shows a dialog with three options:
 *  1. Loose config and clear – immediately clears data without saving the config.
 *  2. Download from browser – opens the browser and finishes the activity.
 *  3. Cancel – finishes the activity.
 */
class ClearDataActivity : AppCompatActivity() {
    /**
     * Set in onCreate and consumed on the next resume, so the launcher runs once per activity
     * creation.
     */
    private var pendingClear: Boolean = false

    /**
     * Registered as a field initializer, which happens before the activity is started, as the
     * result API requires.
     */
    private val installLauncher: ActivityResultLauncher<Intent> =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onInstallResult(result)
      }

    // ── lifecycle ────────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
      ActivityUtils.setupWindow(this, true, true)
      super.onCreate(savedInstanceState)

      pendingClear = true
    }

    override fun onResume() {
      super.onResume()
      // collectState runs on the first resume after onCreate only.
      if (pendingClear) {
        // Reset before collectState, so later resumes do not restart the flow. Such resumes
        // include returning from the installer or the browser.
        pendingClear = false
        collectState()
      }
    }

    private fun onBindingRequested(index: Int) {
      // The binding is never created, so this always fails.
      throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")
    }

    private fun collectState() {
      ClearDataLauncher.start(
        this,
        ::onBindingRequested,
        { state -> handleState(state) },
        { onErrorRetry() },
      )
    }

    /**
     * Exhaustive over the sealed ClearState, so a new subtype needs a new branch here.
     */
    private fun handleState(state: ClearState) {
      when (state) {
        is ClearState.DOWNLOADED_NOW -> {
          installLauncher.launch(state.installIntent)
        }

        ClearState.ConfigSaved -> {
          clearAppData(false)
        }

        ClearState.ClearConfirmed -> {
          clearAppData(true)
        }
      }
    }

    private fun onErrorRetry() {
      showInstallErrorDialog()
    }

    sealed class ClearState {
      object ConfigSaved : ClearState()

      object ClearConfirmed : ClearState()

      data class DOWNLOADED_NOW(
        val installIntent: Intent,
      ) : ClearState()
    }

    /**
     * Clears the application user data once the app config is saved, or regardless of that when
     * [shouldForce] is set.
     */
    private fun clearAppData(shouldForce: Boolean) {
      // saveAppConfig is called first in every case because of short-circuit order. When forced, a
      // failed save does not stop the wipe.
      if (!saveAppConfig() && !shouldForce) return

      val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
      Logger.debug("Erasing data!")
      // Clearing user data also ends this app's process, so nothing after this call can be relied
      // on to run.
      am.clearApplicationUserData()
    }

    private fun toConfigEntry(
      key: String,
      value: Any?,
    ): Map<String, Any?>? {
      // Int is widened to "Long" and Float to "Double". Any other type, such as a string set,
      // returns null and is dropped by mapNotNull. For example, ("size", 5) becomes {key=size,
      // value=5, type=Long}.
      val type =
        when (value) {
          is Long -> "Long"
          is String -> "String"
          is Boolean -> "Boolean"
          is Double -> "Double"
          is Float -> "Double"
          is Int -> "Long"
          else -> return null
        }
      return mapOf("key" to key, "value" to value, "type" to type)
    }

    /**
     * Checks if the Config Saver app is installed and clears data if it is, otherwise shows the
     * error dialog.
     */
    private fun checkConfigSaverInstalled() {
      // Installed means a non-forced clear, which first retries the save. Not installed means the
      // user decides through the dialog.
      isPackageInstalled(PACKAGE_CONFIG_SAVER, packageManager)
        .let { installed ->
          if (installed) clearAppData(false) else showInstallErrorDialog()
        }
    }

    /**
     * The result code is ignored. Only whether the package is now installed decides what happens
     * next.
     */
    private fun onInstallResult(result: ActivityResult) = checkConfigSaverInstalled()

    private fun showInstallErrorDialog() {
      // Not cancelable, so the user must pick one of the three buttons.
      AlertDialog
        .Builder(this)
        .setTitle("Error")
        .setMessage("APK Install failed")
        .setCancelable(false)
        .setNeutralButton("Loose appconfig and clear data") { _, _ -> clearAppData(true) }
        .setPositiveButton("Download apk from browser") { _, _ ->
          ActivityUtils.openInBrowser(this, "https://play.google.com/store/apps/details?id=$PACKAGE_CONFIG_SAVER")
          finish()
        }.setNegativeButton("Cancel") { _, _ ->
          finish()
        }.show()
    }

    private fun saveAppConfig(): Boolean =
      try {
        val prefs = applicationContext.getSharedPreferences("app_config", MODE_PRIVATE)
        val appConfigJson =
          AppJson.gson.toJson(
            prefs.all.mapNotNull { (key, value) -> toConfigEntry(key, value) },
          )

        val intent =
          Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // Data
            putExtra("app_config_json", appConfigJson)

            putExtra(
              "caller_component_name",
              ComponentName(
                this@ClearDataActivity,
                ClearDataActivity::class.java,
              ).flattenToString(),
            )

            // Explicit component in the config saver package. If that activity cannot be started,
            // startActivity throws, the catch shows the dialog, and the method returns false.
            component =
              ComponentName(
                PACKAGE_CONFIG_SAVER,
                "com.clusterdev.appconfigsaver.AppConfigSaverActivity",
              )
          }

        startActivity(intent)
        Logger.debug("Opening activity to save app config")
        // True means only that the activity was started, not that the config was stored.
        true
      } catch (t: Throwable) {
        Logger.error(t, "Error saving app config")
        // The dialog appears even when the caller goes on to force the clear.
        showInstallErrorDialog()
        false
      }

    private companion object {
      const val PACKAGE_CONFIG_SAVER = "com.clusterdev.appconfigsaver"
    }
  }
