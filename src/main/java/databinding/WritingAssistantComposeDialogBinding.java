/*
 * Holds the compose dialog's views (the back icon, the text field and its submit button), found
 * once through WritingAssistantScreenBinding.find under the inflated root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;
import com.ixtebex.common.ui.KeyboardEditText;

/** Binds writing_assistant_compose_dialog: the back button, the text field and its submit button. */
public final class WritingAssistantComposeDialogBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView biWritingAssistant;
    @NonNull public final KeyboardEditText etComposer;
    @NonNull public final Button btnGenerate;

    /**
     * The layout's root must be a LinearLayout for this cast. The text field is a
     * KeyboardEditText, not a plain EditText.
     */
    private WritingAssistantComposeDialogBinding(@NonNull View root) {
        rootView = (LinearLayout) root;
        biWritingAssistant = WritingAssistantScreenBinding.find(root, R.id.bi_writing_assistant);
        etComposer = WritingAssistantScreenBinding.find(root, R.id.et_composer);
        btnGenerate = WritingAssistantScreenBinding.find(root, R.id.btn_generate);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WritingAssistantComposeDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                               @NonNull ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params of its type without attaching the root. The root is
        // added here only when attachToParent is true; otherwise the caller adds it.
        View root = inflater.inflate(R.layout.writing_assistant_compose_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new WritingAssistantComposeDialogBinding(root);
    }
}
