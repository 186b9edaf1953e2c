/*
 * Binds a list screen layout rooted in a ConstraintLayout with eleven required children: two
 * Barriers, an ImageButton, a Group, two ProgressBars, a RecyclerView, a Space and three text
 * views. inflate builds the tree from ColorStateIds.recycler_screen, with or without a parent, and
 * delegates to bind. bind looks the children up in declaration order and returns only when all
 * eleven are present. The first missing one ends the search and is named in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

public final class RecyclerScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * A Barrier positions other views from the edges of the views it references and is not drawn;
     * bind still requires both.
     */
    @NonNull
    public final Barrier topBarrier;
    @NonNull
    public final Barrier bottomBarrier;
    @NonNull
    public final ImageButton closeButton;
    /**
     * Found by content_group, the same id name FormBinding uses for its secondaryGroup. Each
     * lookup searches only this root's subtree.
     */
    @NonNull
    public final Group contentGroup;
    /**
     * loadingBar and refreshBar are both ProgressBars found by different ids. If the ids were
     * swapped in the layout, the fields would hold the other bar without any error.
     */
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final ProgressBar refreshBar;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * A Space takes up room in the layout without drawing, yet a missing one still fails bind.
     */
    @NonNull
    public final Space spacer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final TextView footerText;

    /**
     * Private, so every instance comes from bind, where all eleven arguments were already checked
     * for null.
     */
    private RecyclerScreenBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Barrier topBarrier,
            @NonNull Barrier bottomBarrier,
            @NonNull ImageButton closeButton,
            @NonNull Group contentGroup,
            @NonNull ProgressBar loadingBar,
            @NonNull ProgressBar refreshBar,
            @NonNull RecyclerView recyclerView,
            @NonNull Space spacer,
            @NonNull TextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.topBarrier = topBarrier;
        this.bottomBarrier = bottomBarrier;
        this.closeButton = closeButton;
        this.contentGroup = contentGroup;
        this.loadingBar = loadingBar;
        this.refreshBar = refreshBar;
        this.recyclerView = recyclerView;
        this.spacer = spacer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerScreenBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView below, so it happens only when attachToParent is true.
        // In that case parent must be non-null.
        View root = inflater.inflate(ColorStateIds.recycler_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerScreenBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // Example: with both barriers and the close button present but no content_group view, the
        // break leaves id as content_group. The loading bar and all later views are never
        // searched.
        missingId: {
            id = ResourceIds.recycler_top_barrier;
            Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
            if (topBarrier == null) {
                break missingId;
            }

            id = ResourceIds.recycler_bottom_barrier;
            Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarrier == null) {
                break missingId;
            }

            id = ResourceIds.recycler_close_button;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ResourceIds.content_group;
            Group contentGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }

            id = ResourceIds.recycler_loading_bar;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = ResourceIds.recycler_refresh_bar;
            ProgressBar refreshBar = ViewBindings.findChildViewById(rootView, id);
            if (refreshBar == null) {
                break missingId;
            }

            id = ResourceIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.recycler_spacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = ResourceIds.recycler_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.recycler_subtitle_text;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.recycler_footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast here, after every lookup, so a root that is not a ConstraintLayout
            // but has all eleven children fails with ClassCastException instead of the
            // missing-view exception.
            return new RecyclerScreenBinding((ConstraintLayout) rootView, topBarrier,
                    bottomBarrier, closeButton, contentGroup, loadingBar, refreshBar, recyclerView,
                    spacer, titleText, subtitleText, footerText);
        }
        // Only reached by a break, so id is the id whose lookup returned null. getResourceName
        // turns it into the readable name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
