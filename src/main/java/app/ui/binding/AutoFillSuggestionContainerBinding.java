/*
 * Wraps the inflated autofill chip frame so callers get it typed as a FrameLayout; inflate passes
 * the freshly inflated view to bind, which casts it and stores it as the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binding for the frame that holds one autofill chip (autofill_suggestion_container.xml). */
public final class AutoFillSuggestionContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private AutoFillSuggestionContainerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutoFillSuggestionContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add getRoot() to a
        // container itself, and the root's layout_ attributes are not applied at inflate.
        return bind(inflater.inflate(R.layout.autofill_suggestion_container, null, false));
    }

    @NonNull
    public static AutoFillSuggestionContainerBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the view passed in is not a FrameLayout.
        return new AutoFillSuggestionContainerBinding((FrameLayout) rootView);
    }
}
