/*
 * Base bottom sheet dialog fragment that sets its theme in onCreate and configures the sheet's
 * BottomSheetBehavior and window once its dialog is shown. onCreateDialog installs a show
 * listener, so setupBottomSheet runs only after the dialog is on screen and its content views
 * exist. The behavior gets a callback that dismisses the fragment when the sheet becomes hidden
 * and passes STATE_EXPANDED back whenever the sheet reaches collapsed. Window and inset setup runs
 * once the sheet layout is attached to a window, either at once or from a one-shot attach
 * listener.
 */
package com.ixtebex.easyconfig.utils

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import extensions.configureWindow
import extensions.setupInsets
import app.resources2.f_2
import res.StyleIds

abstract class EasyConfigBottomSheet(private val peekHeight: Int = -1) :
    BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style must be set here, before onCreateDialog runs, because the dialog is built with
        // the theme that setStyle chooses.
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.bottomSheetTheme)
        setStyle(1, StyleIds.bottomSheetTheme)
    }

    private fun setupBottomSheet(
        dialog: Dialog,
        it: DialogInterface
    ) {
        // If the shown dialog is not a BottomSheetDialog, or the view found by f_2.f is not a
        // FrameLayout, nothing is configured.
        val layout = (it as? BottomSheetDialog)
            ?.findViewById<View>(f_2.f) as? FrameLayout
            ?: return
        val behavior = BottomSheetBehavior.from(layout).apply {
            P0(true)
            W0(true)
            S0(-1)
            X0(BottomSheetBehavior.STATE_EXPANDED)
        }

        behavior.J0(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dismiss bottom sheet Fragment
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    this@EasyConfigBottomSheet.dismiss()
                }

                // Keep the sheet expanded whenever it collapses
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Every collapse, for example a drag that stops short of hidden, is answered
                    // by passing STATE_EXPANDED to X0 again.
                    behavior.X0(BottomSheetBehavior.STATE_EXPANDED)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // Window setup needs the sheet to be attached, so when the show listener fires before
        // attachment the same three steps wait for the listener below.
        if (layout.isAttachedToWindow) {
            dialog.window?.apply { configureWindow(this, true, false, peekHeight, 0) }
            layout.setupInsets()
            ViewCompat.l0(layout)
        } else {
            layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

                override fun onViewAttachedToWindow(v: View) {
                    // The listener removes itself first, so the setup runs on the first attach
                    // only and not on any later re-attach.
                    layout.removeOnAttachStateChangeListener(this)
                    dialog.window?.apply { configureWindow(this, true, false, peekHeight, 0) }
                    layout.setupInsets()
                    ViewCompat.l0(layout)
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { setupBottomSheet(dialog, it) }
        return dialog
    }
}
