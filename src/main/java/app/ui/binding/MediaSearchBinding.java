/*
 * Binds the media search panel by inflating it under a parent and looking up the search field,
 * results list, progress bar and status text by id. Field names differ from the ids; for example,
 * recyclerView comes from mediaSearchResults.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds the media search panel (media_search.xml): the query field, the results row and its state. */
public final class MediaSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText searchField;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView statusText;

    private MediaSearchBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.searchField = rootView.findViewById(R.id.mediaSearchField);
        this.recyclerView = rootView.findViewById(R.id.mediaSearchResults);
        this.progressBar = rootView.findViewById(R.id.mediaSearchProgress);
        this.statusText = rootView.findViewById(R.id.mediaSearchStatus);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaSearchBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // parent is needed only for layout params; the root is not attached, so the caller adds
        // getRoot() to parent or elsewhere.
        View root = inflater.inflate(R.layout.media_search, parent, false);
        // The cast throws ClassCastException unless the layout's root is a LinearLayout.
        return new MediaSearchBinding((LinearLayout) root);
    }
}
