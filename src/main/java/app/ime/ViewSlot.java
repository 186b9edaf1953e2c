package app.ime;

import android.view.View;

/** Holds the view of the input window that one part of the keyboard draws into. */
public class ViewSlot {
    private View view;

    public void attach(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
