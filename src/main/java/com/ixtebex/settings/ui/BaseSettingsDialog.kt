/*
 * Base for settings dialogs: a subclass passes its layout id and gets a transparent window
 * background, the shared AppSettings instance and an activity-scoped SettingsViewModel, and the
 * dialog is sized to 90% of screen width on each start.
 */
package com.ixtebex.settings.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.settings.AppSettings
import app.settings2.SettingsViewModel
import utils.ActivityUtils

abstract class BaseSettingsDialog(layoutId: Int) : DialogFragment(layoutId) {

    protected val preferences: AppSettings = AppSettings.getInstance()

    protected val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    override fun onStart() {
        super.onStart()

        // Sized after super.onStart has shown the dialog; e.g. a screen 1080 px wide gives a
        // window 972 px wide, as tall as its content.
        val dialog = dialog
        if (dialog != null) {
            applyDialogWidth(dialog)
        }
    }

    private fun applyDialogWidth(dialog: Dialog) {
        val windowWidth = ActivityUtils.getScreenWidth(dialog.context) * 0.9
        dialog.window?.setLayout(windowWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
