/*
 * Holds the promoted apps panel's views, looked up once by id from the inflated FrameLayout so
 * callers read them as fields: the header's title, toggle and background, the card with its
 * divider, the suggestions list and the banner.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds the promoted apps panel (promoted_tiles.xml): its header, the tiles list and the banner. */
public final class PromotedTilesBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView tvPromotedSuggestionsTitle;
    @NonNull
    public final ImageView ivPromotedSuggestionsToggle;
    @NonNull
    public final View vHeaderBackground;
    @NonNull
    public final CardView contentCardView;
    @NonNull
    public final View vTopDivider;
    @NonNull
    public final RecyclerView rvAppSuggestions;
    @NonNull
    public final ImageView ivBanner;

    /**
     * All lookups go through the root, so views nested inside the card are found as well as its
     * direct children.
     */
    private PromotedTilesBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.tvPromotedSuggestionsTitle = rootView.findViewById(R.id.tvPromotedSuggestionsTitle);
        this.ivPromotedSuggestionsToggle = rootView.findViewById(R.id.ivPromotedSuggestionsToggle);
        this.vHeaderBackground = rootView.findViewById(R.id.vHeaderBackground);
        this.contentCardView = rootView.findViewById(R.id.contentCardView);
        this.vTopDivider = rootView.findViewById(R.id.vTopDivider);
        this.rvAppSuggestions = rootView.findViewById(R.id.rvAppSuggestions);
        this.ivBanner = rootView.findViewById(R.id.ivBanner);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PromotedTilesBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The parent gives the root layout params of its type without attaching it. The layout's
        // root must be a FrameLayout for the cast.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.promoted_tiles, parent, false);
        // With attachToParent false, the caller adds the root itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return new PromotedTilesBinding(root);
    }
}
