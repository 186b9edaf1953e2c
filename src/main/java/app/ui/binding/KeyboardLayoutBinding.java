/*
 * Holds typed references to the children of the keyboard layout, whose root is a ConstraintLayout,
 * so callers can reach them without repeated id lookups. inflate builds the view tree from
 * ColorStateIds.keyboardLayout, optionally adds it to a parent, and hands the root to bind; bind
 * can also be called directly on a root inflated elsewhere. bind looks up each required child by
 * its ResourceIds entry and wraps the three included sections in their own binding objects. Only
 * after every lookup succeeds does it call the private constructor, so an instance exists only
 * when every field is set. A missing child ends the call with a NullPointerException naming that
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

import com.ixtebex.keyboard.layout.mainkeyboard.MainKeyboardView;
import com.ixtebex.keyboard.view.PhotoKeyboardTopColorBackgroundView;
import com.ixtebex.topview.TopView;

/**
 * UI binding class for keyboard view
 */
public final class KeyboardLayoutBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same object that was passed to
     * bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final View topDividerLeft;

    @NonNull
    public final View topDividerRight;

    /**
     * A nested binding rather than a View: bind finds the include's root beneath the keyboard root
     * and passes it to IncludedHeaderBinding.bind.
     */
    @NonNull
    public final IncludedHeaderBinding headerBinding;

    @NonNull
    public final AppCompatImageView leftImage;

    @NonNull
    public final AppCompatImageView rightImage;

    @NonNull
    public final MainKeyboardView keyboardView;

    @NonNull
    public final TopView topView;

    @NonNull
    public final Space spacer;

    @NonNull
    public final View bottomDividerLeft;

    @NonNull
    public final View bottomDividerRight;

    @NonNull
    public final PhotoKeyboardTopColorBackgroundView topColorBackground;

    @NonNull
    public final View dividerView;

    /**
     * Built the same way as headerBinding, from the view found under ResourceIds.footerInclude.
     */
    @NonNull
    public final IncludedFooterBinding footerBinding;

    /**
     * Built from the view found under ResourceIds.panelInclude, which is the second-to-last lookup
     * in bind.
     */
    @NonNull
    public final IncludedPanelBinding panelBinding;

    /**
     * Looked up like any visible child, so a layout without this Group fails bind just as a
     * missing drawn view would.
     */
    @NonNull
    public final Group group;

    /**
     * Private, so bind is the only way to obtain an instance; every view argument has already been
     * checked non-null there, and this only stores the references.
     */
    private KeyboardLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Barrier barrier,
            @NonNull View topDividerLeft,
            @NonNull View topDividerRight,
            @NonNull IncludedHeaderBinding headerBinding,
            @NonNull AppCompatImageView leftImage,
            @NonNull AppCompatImageView rightImage,
            @NonNull MainKeyboardView keyboardView,
            @NonNull TopView topView,
            @NonNull Space spacer,
            @NonNull View bottomDividerLeft,
            @NonNull View bottomDividerRight,
            @NonNull PhotoKeyboardTopColorBackgroundView topColorBackground,
            @NonNull View dividerView,
            @NonNull IncludedFooterBinding footerBinding,
            @NonNull IncludedPanelBinding panelBinding,
            @NonNull Group group
    ) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.topDividerLeft = topDividerLeft;
        this.topDividerRight = topDividerRight;
        this.headerBinding = headerBinding;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.keyboardView = keyboardView;
        this.topView = topView;
        this.spacer = spacer;
        this.bottomDividerLeft = bottomDividerLeft;
        this.bottomDividerRight = bottomDividerRight;
        this.topColorBackground = topColorBackground;
        this.dividerView = dividerView;
        this.footerBinding = footerBinding;
        this.panelBinding = panelBinding;
        this.group = group;
    }

    /**
     * Returns the exact object bind received, so getRoot() is the same view that was inflated or
     * passed to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is passed only so the inflater can build layout parameters from it; false
        // stops it from attaching, so the result is the layout's own root rather than the parent.
        View root = inflater.inflate(ColorStateIds.keyboardLayout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Routing through bind means inflate and bind fail the same way when the layout lacks a
        // required id.
        return bind(root);
    }

    @NonNull
    public static KeyboardLayoutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one fails with its resource name.
        int id;
        // Labeled block: any failed lookup breaks out, skipping the return and landing on the
        // throw below. id is reassigned just before each lookup, so at the break it holds the id
        // that was not found.
        missingId:
        {
            id = ResourceIds.keyboardBarrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = ResourceIds.topDividerLeft;
            View topDividerLeft = ViewBindings.findChildViewById(rootView, id);
            if (topDividerLeft == null) {
                break missingId;
            }

            id = ResourceIds.topDividerRight;
            View topDividerRight = ViewBindings.findChildViewById(rootView, id);
            if (topDividerRight == null) {
                break missingId;
            }

            id = ResourceIds.headerInclude;
            View headerDotedInfo = ViewBindings.findChildViewById(rootView, id);
            if (headerDotedInfo == null) {
                break missingId;
            }
            // Created as soon as the include root is found, before the remaining lookups; if a
            // later lookup fails, this object is dropped along with the exception.
            IncludedHeaderBinding headerBinding = IncludedHeaderBinding.bind(headerDotedInfo);

            id = ResourceIds.leftImage;
            AppCompatImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = ResourceIds.rightImage;
            AppCompatImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = ResourceIds.keyboardView;
            // findChildViewById is generic, and its result is cast to the declared type on
            // assignment, so a view with this id but another class raises ClassCastException here
            // instead of the missing-view error.
            MainKeyboardView keyboardView = ViewBindings.findChildViewById(rootView, id);
            if (keyboardView == null) {
                break missingId;
            }

            id = ResourceIds.topView;
            TopView topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            id = ResourceIds.spacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = ResourceIds.bottomDividerLeft;
            View bottomDividerLeft = ViewBindings.findChildViewById(rootView, id);
            if (bottomDividerLeft == null) {
                break missingId;
            }

            id = ResourceIds.bottomDividerRight;
            View bottomDividerRight = ViewBindings.findChildViewById(rootView, id);
            if (bottomDividerRight == null) {
                break missingId;
            }

            id = ResourceIds.topColorBackground;
            PhotoKeyboardTopColorBackgroundView topColorBackground = ViewBindings.findChildViewById(rootView, id);
            if (topColorBackground == null) {
                break missingId;
            }

            id = ResourceIds.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ResourceIds.footerInclude;
            View footerDotedInfo = ViewBindings.findChildViewById(rootView, id);
            if (footerDotedInfo == null) {
                break missingId;
            }
            IncludedFooterBinding footerBinding = IncludedFooterBinding.bind(footerDotedInfo);

            id = ResourceIds.panelInclude;
            View panelDotedInfo = ViewBindings.findChildViewById(rootView, id);
            if (panelDotedInfo == null) {
                break missingId;
            }
            IncludedPanelBinding panelBinding = IncludedPanelBinding.bind(panelDotedInfo);

            id = ResourceIds.group;
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            // The root is cast only after every child is found; a root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new KeyboardLayoutBinding(
                    (ConstraintLayout) rootView,
                    barrier,
                    topDividerLeft,
                    topDividerRight,
                    headerBinding,
                    leftImage,
                    rightImage,
                    keyboardView,
                    topView,
                    spacer,
                    bottomDividerLeft,
                    bottomDividerRight,
                    topColorBackground,
                    dividerView,
                    footerBinding,
                    panelBinding,
                    group
            );
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // names the layout id instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Reaching this line means the labeled block was left by a break, since a successful pass
        // returns inside it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
