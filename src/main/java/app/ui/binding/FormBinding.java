/*
 * Binds a form layout rooted in a ConstraintLayout that holds a submit button, an input field, a
 * progress bar, a spinner and three constraint Groups. inflate creates the tree from
 * ColorStateIds.form and hands it to bind, which finds these seven children in order and throws
 * naming the first one that is missing. The root appears twice in the result: as the private root
 * and as the public contentLayout. Both refer to the same ConstraintLayout object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

public final class FormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final Button submitButton;
    /**
     * Same object as rootLayout; exposed publicly so callers have a typed field for it besides
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final EditText inputField;
    /**
     * A Group only controls the shared visibility and elevation of the views it references and
     * draws nothing itself.
     */
    @NonNull
    public final Group primaryGroup;
    @NonNull
    public final Group secondaryGroup;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Spinner spinner;
    @NonNull
    public final Group emptyGroup;

    private FormBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Button submitButton,
            @NonNull ConstraintLayout contentLayout,
            @NonNull EditText inputField,
            @NonNull Group primaryGroup,
            @NonNull Group secondaryGroup,
            @NonNull ProgressBar progressBar,
            @NonNull Spinner spinner,
            @NonNull Group emptyGroup) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.contentLayout = contentLayout;
        this.inputField = inputField;
        this.primaryGroup = primaryGroup;
        this.secondaryGroup = secondaryGroup;
        this.progressBar = progressBar;
        this.spinner = spinner;
        this.emptyGroup = emptyGroup;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so attaching is done only by the explicit addView below. parent must
        // be non-null whenever attachToParent is true.
        View root = inflater.inflate(ColorStateIds.form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
            id = ResourceIds.form_submit_button;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // The root view itself doubles as the content layout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // Reaching this lookup means the cast above succeeded. A root that is not a
            // ConstraintLayout fails with ClassCastException between the first and second lookups,
            // not with the missing-view exception.
            id = ResourceIds.form_input_field;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = ResourceIds.form_primary_group;
            Group primaryGroup = ViewBindings.findChildViewById(rootView, id);
            if (primaryGroup == null) {
                break missingId;
            }

            // The id here is content_group, the same name RecyclerScreenBinding uses for its
            // contentGroup. Each lookup is confined to this root's subtree, so the match comes
            // from this form's tree.
            id = ResourceIds.content_group;
            Group secondaryGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondaryGroup == null) {
                break missingId;
            }

            id = ResourceIds.form_progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIds.form_spinner;
            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = ResourceIds.form_empty_group;
            Group emptyGroup = ViewBindings.findChildViewById(rootView, id);
            if (emptyGroup == null) {
                break missingId;
            }

            // Example: for a tree with all seven children, this passes rootView twice, once cast
            // as the root and once as contentLayout.
            return new FormBinding((ConstraintLayout) rootView, submitButton, contentLayout,
                    inputField, primaryGroup, secondaryGroup, progressBar, spinner, emptyGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
