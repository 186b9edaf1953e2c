/*
 * Binds a layout whose root is a FrameLayout with one required button, exposed as actionButton.
 * inflate creates the tree from ColorStateIds.button_frame, attaches it to the parent only when
 * asked, and delegates to bind, which looks up the single child and builds the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

public final class ButtonFrameBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final Button actionButton;

    private ButtonFrameBinding2(
            @NonNull FrameLayout rootLayout,
            @NonNull Button actionButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ButtonFrameBinding2 inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ColorStateIds.button_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonFrameBinding2 bind(@NonNull View rootView) {
        // With only one view to find, a plain if takes the place of a labelled block, and a
        // missing button yields a NullPointerException carrying its resource name.
        int id = ResourceIds.frame_action_button;
        Button actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The inflated root must be a FrameLayout, or this cast throws ClassCastException.
        return new ButtonFrameBinding2((FrameLayout) rootView, actionButton);
    }
}
