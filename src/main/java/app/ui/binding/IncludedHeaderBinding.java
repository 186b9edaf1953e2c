/*
 * Binds an already inflated handwriting header and is offered only through bind. The constructor
 * looks up, by id below the given root, the writing pad and a progress row with its status text
 * and percent. It also finds three error views with a retry button, and the helper animation.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtebex.R;
import com.ixtebex.handwriting.HandwritingCanvas;

/** Binding for the handwriting pad and its status views (handwriting_header.xml). */
public final class IncludedHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View handwritingArea;

    @NonNull
    public final HandwritingCanvas handwritingWritingPad;

    /**
     * Typed as plain View: callers can toggle visibility on the progress row but reach its
     * children only through the fields below.
     */
    @NonNull
    public final View handwritingProgressBarLl;

    @NonNull
    public final TextView handwritingStatusText;

    @NonNull
    public final ProgressBar handwritingProgress;

    @NonNull
    public final TextView handwritingPercent;

    /**
     * The three error views are plain Views, so only View methods such as visibility are available
     * on them without a cast.
     */
    @NonNull
    public final View handwritingErrorInternal;

    @NonNull
    public final View handwritingErrorLowStorage;

    @NonNull
    public final View handwritingErrorNetwork;

    @NonNull
    public final View btnRetry;

    @NonNull
    public final View handwritingHelperAnimationLl;

    @NonNull
    public final LottieAnimationView handwritingAnimation;

    private IncludedHeaderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        handwritingArea = rootView.findViewById(R.id.handwritingArea);
        handwritingWritingPad = rootView.findViewById(R.id.handwritingWritingPad);
        handwritingProgressBarLl = rootView.findViewById(R.id.handwritingProgressBarLl);
        handwritingStatusText = rootView.findViewById(R.id.handwritingStatusText);
        handwritingProgress = rootView.findViewById(R.id.handwritingProgress);
        handwritingPercent = rootView.findViewById(R.id.handwritingPercent);
        handwritingErrorInternal = rootView.findViewById(R.id.handwritingErrorInternal);
        handwritingErrorLowStorage = rootView.findViewById(R.id.handwritingErrorLowStorage);
        handwritingErrorNetwork = rootView.findViewById(R.id.handwritingErrorNetwork);
        btnRetry = rootView.findViewById(R.id.btnRetry);
        handwritingHelperAnimationLl = rootView.findViewById(R.id.handwritingHelperAnimationLl);
        handwritingAnimation = rootView.findViewById(R.id.handwritingAnimation);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedHeaderBinding bind(@NonNull View rootView) {
        // Callers pass the already inflated root; the cast throws ClassCastException unless it is
        // a LinearLayout.
        return new IncludedHeaderBinding((LinearLayout) rootView);
    }
}
