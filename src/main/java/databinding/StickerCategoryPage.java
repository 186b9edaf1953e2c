/*
 * Binds the emoji row's start button, list, more button and empty placeholder. emoji_row adds
 * these views straight into a caller's ViewGroup instead of under a root of its own.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;
import com.ixtebex.common.ui.inflate.LazyView;

/** Binding for the emoji row's children (emoji_row.xml, merged into the row). */
public final class StickerCategoryPage implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final ImageView buttonStart;

    @NonNull
    public final RecyclerView rvEmojiRow;

    @NonNull
    public final ImageView emojiRowMoreButton;

    @NonNull
    public final LazyView emptyEmojiRow;

    /**
     * The root is the caller's parent, so lookups search all of its children, not only those this
     * layout added.
     */
    private StickerCategoryPage(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        buttonStart = rootView.findViewById(R.id.buttonStart);
        rvEmojiRow = rootView.findViewById(R.id.rvEmojiRow);
        emojiRowMoreButton = rootView.findViewById(R.id.emojiRowMoreButton);
        emptyEmojiRow = rootView.findViewById(R.id.emptyEmojiRow);
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerCategoryPage inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Given a parent and no attach flag, inflate adds the layout's views to the parent at
        // once. Inflating twice into the same parent adds a second set.
        inflater.inflate(R.layout.emoji_row, parent);
        return new StickerCategoryPage(parent);
    }
}
