/*
 * Binds a layout whose root is a FrameLayout with one required text view, exposed as labelText.
 * inflate creates the tree from ColorStateIds.label_frame, attaches it only when asked, and passes
 * it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

public final class LabelFrameBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final TextView labelText;

    private LabelFrameBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.labelText = labelText;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LabelFrameBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters even when not attaching, and it must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(ColorStateIds.label_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LabelFrameBinding bind(@NonNull View rootView) {
        // A single lookup needs no labelled block, so a missing view is reported by its resource
        // name right away.
        int id = ResourceIds.frame_label_text;
        TextView labelText = ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a FrameLayout for this cast to succeed.
        return new LabelFrameBinding((FrameLayout) rootView, labelText);
    }
}
