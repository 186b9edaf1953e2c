/*
 * Binds a layout whose root is a LinearLayout holding a button and a divider view, and gives
 * typed, non-null references to both. inflate builds the view tree from the
 * ColorStateIds.button_divider layout, adds it to a parent only when asked, then hands it to bind.
 * bind can also be called on a tree inflated elsewhere. It resolves each child in a fixed order
 * and either returns a fully populated instance or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

public final class ButtonDividerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final View dividerView;

    private ButtonDividerBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull Button actionButton,
            @NonNull View dividerView) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.dividerView = dividerView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ButtonDividerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the parent supply layout parameters
        // while the add stays under this method's control. When attachToParent is true, parent
        // must be non-null or addView fails.
        View root = inflater.inflate(ColorStateIds.button_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonDividerBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
            id = ResourceIds.divider_action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type fails here with
            // ClassCastException, after both lookups have succeeded.
            return new ButtonDividerBinding((LinearLayout) rootView, actionButton, dividerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
