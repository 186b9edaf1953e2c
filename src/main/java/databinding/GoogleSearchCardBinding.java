/*
 * Holds the search card's views in nested groups that follow its layout: the search bar, which
 * contains the text input, then the chips row and the suggestions list. Each group keeps its own
 * root view and looks its children up from that root through WritingAssistantScreenBinding.find.
 * The chain from the card to a child is therefore card, then group, then child.
 */
package databinding;

import static databinding.WritingAssistantScreenBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;
import com.ixtebex.google_search.views.SearchChipView;

/** Binds google_search_card: the search bar, the chips row and the suggestions list. */
public final class GoogleSearchCardBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final SearchBar searchBar;
    @NonNull public final Chips chips;
    @NonNull public final Suggestions suggestions;

    /**
     * The card's root must be a LinearLayout for the cast, and each group is built from a view
     * found under it.
     */
    private GoogleSearchCardBinding(@NonNull View root) {
        rootView = (LinearLayout) root;
        searchBar = new SearchBar(find(root, R.id.searchBar));
        chips = new Chips(find(root, R.id.chips));
        suggestions = new Suggestions(find(root, R.id.suggestions));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GoogleSearchCardBinding inflate(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params of the parent's type even when it is
        // not attached here.
        View root = inflater.inflate(R.layout.google_search_card, parent, false);
        // Adding the root later with addView keeps those params. With false, the caller adds the
        // root itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return new GoogleSearchCardBinding(root);
    }

    /**
     * The search bar's own views. Its text field is one level deeper, in SearchInput.
     */
    public static final class SearchBar {
        @NonNull public final View root;
        @NonNull public final ImageView ivBackButton;
        @NonNull public final SearchInput searchInput;

        SearchBar(@NonNull View root) {
            this.root = root;
            ivBackButton = find(root, R.id.ivBackButton);
            searchInput = new SearchInput(find(root, R.id.searchInput));
        }
    }

    /**
     * The text field shares this group with the spinner and the two icons, and all four are found
     * under the input's own root.
     */
    public static final class SearchInput {
        @NonNull public final View root;
        @NonNull public final EditText etSearch;
        @NonNull public final ProgressBar pbLoading;
        @NonNull public final ImageView ivSearchIcon;
        @NonNull public final ImageView ivClearText;

        SearchInput(@NonNull View root) {
            this.root = root;
            etSearch = find(root, R.id.etSearch);
            pbLoading = find(root, R.id.pbLoading);
            ivSearchIcon = find(root, R.id.ivSearchIcon);
            ivClearText = find(root, R.id.ivClearText);
        }
    }

    /**
     * The three chips are found under the chips row's root, not the card's.
     */
    public static final class Chips {
        @NonNull public final View root;
        @NonNull public final SearchChipView searchChip;
        @NonNull public final SearchChipView imagesChip;
        @NonNull public final SearchChipView translateChip;

        Chips(@NonNull View root) {
            this.root = root;
            searchChip = find(root, R.id.searchChip);
            imagesChip = find(root, R.id.imagesChip);
            translateChip = find(root, R.id.translateChip);
        }
    }

    public static final class Suggestions {
        @NonNull public final View root;
        @NonNull public final RecyclerView recyclerView;

        Suggestions(@NonNull View root) {
            this.root = root;
            recyclerView = find(root, R.id.recyclerView);
        }
    }
}
