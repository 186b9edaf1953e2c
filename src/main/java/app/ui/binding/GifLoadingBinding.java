/*
 * Binds a loading layout rooted in a ConstraintLayout holding a GifImageView, an
 * AppCompatImageView, a ProgressBar and a Lottie LottieAnimationView. inflate builds the tree from
 * ColorStateIds.gif_loading and delegates to bind. bind finds these four views in that order and
 * stops at the first one missing. The binding does not choose which view is shown; it only
 * guarantees that all four exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtebex.gifs.gifex.view.GifImageView;

public final class GifLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final GifImageView gifView;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * If the view with id gif_animation_view is of another class, the typed assignment in bind
     * fails with ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final LottieAnimationView animationView;

    private GifLoadingBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull GifImageView gifView,
            @NonNull AppCompatImageView imageView,
            @NonNull ProgressBar progressBar,
            @NonNull LottieAnimationView animationView) {
        this.rootLayout = rootLayout;
        this.gifView = gifView;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.animationView = animationView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static GifLoadingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and attached only on request; attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(ColorStateIds.gif_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GifLoadingBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // Example: a tree with gifView and imageView but no gif_progress_bar breaks out with id
        // set to gif_progress_bar, and gif_animation_view is never looked up.
        missingId: {
            id = ResourceIds.gif_view;
            GifImageView gifView = ViewBindings.findChildViewById(rootView, id);
            if (gifView == null) {
                break missingId;
            }

            id = ResourceIds.gif_image_view;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.gif_progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIds.gif_animation_view;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root and runs only after all four lookups
            // succeed.
            return new GifLoadingBinding((ConstraintLayout) rootView, gifView, imageView, progressBar,
                    animationView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
