/*
 * Binds the main keyboard layout from an already inflated LinearLayout and is offered only through
 * bind. By id below that root, the constructor looks up the top view parent, the suggestion row, a
 * text sticker view, an overlay, the emoji row and the key view. It also finds four plain Views
 * named for modes and extra height, plus a LazyView panel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;
import com.ixtebex.common.ui.inflate.LazyView;
import com.ixtebex.emoji.emojirow.EmojiRow;
import com.ixtebex.keyboard.layout.mainkeyboard.MainKeyboardView;
import com.ixtebex.stickers.types.textsticker.TextStickerView;

/**
 * Binding for the keyboard's main layout (keyboard_main_layout.xml): the top view, the emoji row,
 * the keys and the layout mode spacers.
 */
public final class MainLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View topViewParent;

    @NonNull
    public final View suggestionRow;

    @NonNull
    public final TextStickerView textStickerView;

    @NonNull
    public final View overlayView;

    @NonNull
    public final EmojiRow emojiRow;

    /**
     * Typed as MainKeyboardView, so the keyboardView id must name that class or the assignment
     * throws ClassCastException.
     */
    @NonNull
    public final MainKeyboardView keyboardView;

    /**
     * These four are plain Views, so callers can change only View properties such as size and
     * visibility on them without a cast.
     */
    @NonNull
    public final View primaryModeView;

    @NonNull
    public final View secondaryModeView;

    @NonNull
    public final View extraModeView;

    @NonNull
    public final View extraHeightView;

    @NonNull
    public final LazyView lazyPanel;

    private MainLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        topViewParent = rootView.findViewById(R.id.topViewParent);
        suggestionRow = rootView.findViewById(R.id.suggestionRow);
        textStickerView = rootView.findViewById(R.id.textStickerView);
        overlayView = rootView.findViewById(R.id.overlayView);
        emojiRow = rootView.findViewById(R.id.emojiRow);
        keyboardView = rootView.findViewById(R.id.keyboardView);
        primaryModeView = rootView.findViewById(R.id.primaryModeView);
        secondaryModeView = rootView.findViewById(R.id.secondaryModeView);
        extraModeView = rootView.findViewById(R.id.extraModeView);
        extraHeightView = rootView.findViewById(R.id.extraHeightView);
        lazyPanel = rootView.findViewById(R.id.lazyPanel);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainLayoutBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the view is a LinearLayout; KeyboardWindowRoot calls
        // this with its mainLayout view.
        return new MainLayoutBinding((LinearLayout) rootView);
    }
}
