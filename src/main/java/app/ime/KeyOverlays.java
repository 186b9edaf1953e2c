package app.ime;

import android.view.View;

import com.ixtebex.keyboard.layout.mainkeyboard.MainKeyboardView;

/** The views drawn over the keys: the lazy panel's view, and the overlay and extra height views. */
public final class KeyOverlays {
    private View panel;
    private MainKeyboardView keyboardView;
    private View overlayView;
    private View extraHeightView;

    public void attach(View panel, MainKeyboardView keyboardView) {
        this.panel = panel;
        this.keyboardView = keyboardView;
    }

    public void setOverlayViews(View overlayView, View extraHeightView) {
        this.overlayView = overlayView;
        this.extraHeightView = extraHeightView;
    }
}
