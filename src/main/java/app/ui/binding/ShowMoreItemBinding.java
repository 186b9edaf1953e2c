/*
 * Binds a layout whose root is a single TextView, so getRoot is the cell's only view; inflate
 * inflates it under parent, adds it only when asked, and wraps it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds the "show more" cell at the end of a results row (show_more_item.xml). */
public final class ShowMoreItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ShowMoreItemBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowMoreItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false keeps parent's layout params; the cast fails
        // unless the root is a TextView.
        TextView root = (TextView) inflater.inflate(R.layout.show_more_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ShowMoreItemBinding(root);
    }
}
