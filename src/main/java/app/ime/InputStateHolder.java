package app.ime;

import android.view.View;

import com.ixtebex.topview.TopViewViewModel;

/** Joins the input state view of the top bar to the top view's model. */
public final class InputStateHolder {
    private TopViewViewModel topView;
    private View view;

    public void bindTopView(TopViewViewModel topView) {
        this.topView = topView;
    }

    public void attachView(View view) {
        this.view = view;
    }
}
