/*
 * Binds a panel layout whose root is a LinearLayout containing two nested LinearLayouts and a
 * caption text view. inflate builds the tree from ColorStateIds.linear_panel, adds it to a parent
 * only when asked, and passes it to bind. bind finds the header layout, the body layout and the
 * caption in that order. It either returns a complete binding or throws, naming the first missing
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

public final class LinearPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * headerLayout and bodyLayout share the root's type but are separate descendants found by id,
     * not the root itself.
     */
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final TextView captionText;

    private LinearPanelBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull LinearLayout headerLayout,
            @NonNull LinearLayout bodyLayout,
            @NonNull TextView captionText) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.captionText = captionText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LinearPanelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; addView below attaches it only when requested and needs a non-null
        // parent.
        View root = inflater.inflate(ColorStateIds.linear_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearPanelBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // Example: if panel_header_layout is found but panel_body_layout is not, id still holds
        // panel_body_layout when the break runs. The exception then names the body, and the
        // caption is never searched.
        missingId: {
            id = ResourceIds.panel_header_layout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.panel_body_layout;
            LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = ResourceIds.panel_caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed, so a root that is not a
            // LinearLayout fails here with ClassCastException.
            return new LinearPanelBinding((LinearLayout) rootView, headerLayout, bodyLayout,
                    captionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
