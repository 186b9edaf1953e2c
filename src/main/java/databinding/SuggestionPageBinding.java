/*
 * Holds one suggestion page's views, the suggestion text with its use button and undo icon, found
 * once through WritingAssistantScreenBinding.find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds suggestion_page: one suggestion with its use and undo buttons. */
public final class SuggestionPageBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView tvSuggestion;
    @NonNull public final Button btnUse;
    @NonNull public final ImageView ivUndo;

    /**
     * The layout's root must be a LinearLayout for this cast.
     */
    private SuggestionPageBinding(@NonNull View root) {
        rootView = (LinearLayout) root;
        tvSuggestion = WritingAssistantScreenBinding.find(root, R.id.tv_suggestion);
        btnUse = WritingAssistantScreenBinding.find(root, R.id.btn_use);
        ivUndo = WritingAssistantScreenBinding.find(root, R.id.iv_undo);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SuggestionPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root gets no layout params from one and the caller must
        // add it to a view tree itself.
        return new SuggestionPageBinding(inflater.inflate(R.layout.suggestion_page, null, false));
    }
}
