/*
 * Holds typed references to the views of the writing assistant screen, looked up once when the
 * binding is made. inflate builds the view tree detached and attaches it only when asked; the
 * constructor then resolves each view id through find, so a missing id fails at once with its
 * resource name instead of leaving a null field. The examples, prompt, loading, message and
 * no-improvement sections each get a holder class built from their own container view. The prompt,
 * message and no-improvement holders pass that same container to content classes that look up the
 * views inside it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixtebex.R;

/**
 * Binds writing_assistant_screen: the options row, the results pager and the sections the screen
 * switches between, each section bound as its own group.
 */
public final class WritingAssistantScreenBinding implements ViewBinding {
    /**
     * The cast in the constructor means the layout's root must be a LinearLayout, or construction
     * throws ClassCastException.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final RecyclerView rvWritingOptions;
    @NonNull public final ViewPager vpSuggestion;
    @NonNull public final TabLayout suggestionsIndicator;
    @NonNull public final TextView tvProBadge;
    @NonNull public final LinearLayout llAttemptsLeft;
    @NonNull public final TextView tvAttemptsLeft;
    @NonNull public final ImageView biWritingAssistant;
    @NonNull public final LayoutExamples layoutExamples;
    @NonNull public final LayoutPrompt layoutPrompt;
    @NonNull public final LayoutLoading layoutLoading;
    @NonNull public final LayoutMessage layoutMessage;
    @NonNull public final LayoutNoImprovement layoutNoImprovement;

    /**
     * Private so bindings are only made through inflate, once the tree exists; each top-level
     * lookup searches the whole tree from root.
     */
    private WritingAssistantScreenBinding(@NonNull View root) {
        rootView = (LinearLayout) root;
        rvWritingOptions = find(root, R.id.rv_writing_options);
        vpSuggestion = find(root, R.id.vp_suggestion);
        suggestionsIndicator = find(root, R.id.suggestions_indicator);
        tvProBadge = find(root, R.id.tv_pro_badge);
        llAttemptsLeft = find(root, R.id.ll_attempts_left);
        tvAttemptsLeft = find(root, R.id.tv_attempts_left);
        biWritingAssistant = find(root, R.id.bi_writing_assistant);
        // Each section's container is found first and then searched for its own views, so a
        // section's ids are looked up only inside that container.
        layoutExamples = new LayoutExamples(find(root, R.id.layout_examples));
        layoutPrompt = new LayoutPrompt(find(root, R.id.layout_prompt));
        layoutLoading = new LayoutLoading(find(root, R.id.layout_loading));
        layoutMessage = new LayoutMessage(find(root, R.id.layout_message));
        layoutNoImprovement = new LayoutNoImprovement(find(root, R.id.layout_no_improvement));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WritingAssistantScreenBinding inflate(@NonNull LayoutInflater inflater,
                                                        @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply the root's layout
        // parameters; adding the view separately keeps the returned root as the inflated view
        // rather than the parent.
        View root = inflater.inflate(R.layout.writing_assistant_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new WritingAssistantScreenBinding(root);
    }

    /** The view with this id under root; a missing one throws, naming the id. */
    @NonNull
    static <T extends View> T find(@NonNull View root, int id) {
        // The unchecked generic return lets a caller assign to any View subtype, so a view of the
        // wrong type fails with ClassCastException at the assignment, not here.
        T view = root.findViewById(id);
        if (view == null) {
            // getResourceName turns the int id into its package:type/name form, so the message
            // tells which view the layout lacks.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    public static final class LayoutExamples {
        @NonNull public final View root;
        @NonNull public final ViewPager vpExamples;
        @NonNull public final TabLayout examplesIndicator;

        LayoutExamples(@NonNull View root) {
            this.root = root;
            vpExamples = find(root, R.id.vp_examples);
            examplesIndicator = find(root, R.id.examples_indicator);
        }
    }

    public static final class LayoutPrompt {
        @NonNull public final View root;
        @NonNull public final PromptContent promptContent;

        LayoutPrompt(@NonNull View root) {
            this.root = root;
            // The content holder is given the section's own root rather than a child of it, so its
            // ids are searched under the same container.
            promptContent = new PromptContent(root);
        }
    }

    public static final class PromptContent {
        @NonNull public final ImageView ivIcon;
        @NonNull public final TextView tvPromptMessage;
        @NonNull public final Button btnSubscribe;

        PromptContent(@NonNull View root) {
            ivIcon = find(root, R.id.iv_icon);
            tvPromptMessage = find(root, R.id.tv_prompt_message);
            btnSubscribe = find(root, R.id.btn_subscribe);
        }
    }

    public static final class LayoutLoading {
        @NonNull public final View root;
        @NonNull public final LottieAnimationView lottieLoading;
        @NonNull public final ShimmerFrameLayout shimmerLoading;

        LayoutLoading(@NonNull View root) {
            this.root = root;
            lottieLoading = find(root, R.id.lottie_loading);
            shimmerLoading = find(root, R.id.shimmer_loading);
        }
    }

    public static final class LayoutMessage {
        @NonNull public final View root;
        @NonNull public final MessageContent messageContent;

        LayoutMessage(@NonNull View root) {
            this.root = root;
            messageContent = new MessageContent(root);
        }
    }

    public static final class MessageContent {
        @NonNull public final Button btnRetry;
        @NonNull public final TextView tvMessage;

        MessageContent(@NonNull View root) {
            btnRetry = find(root, R.id.btn_retry);
            tvMessage = find(root, R.id.tv_message);
        }
    }

    public static final class LayoutNoImprovement {
        @NonNull public final View root;
        @NonNull public final NoImprovementContent noImprovementContent;

        LayoutNoImprovement(@NonNull View root) {
            this.root = root;
            noImprovementContent = new NoImprovementContent(root);
        }
    }

    public static final class NoImprovementContent {
        @NonNull public final Button btnInsert;

        NoImprovementContent(@NonNull View root) {
            // This section binds only this one button.
            btnInsert = find(root, R.id.btn_insert);
        }
    }
}
