/*
 * Implements PaddingSetter by forwarding all four padding values unchanged to a wrapped Android
 * View.
 */
package view.padding;

import android.view.View;

public class ViewPaddingSetter implements PaddingSetter {
    private final View view;

    public ViewPaddingSetter(View view) {
        this.view = view;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }
}
