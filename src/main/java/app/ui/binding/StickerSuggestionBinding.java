/*
 * Binds a sticker suggestion bubble. inflate inflates it detached under parent and adds it only
 * when attachToParent is true. It then casts the root to FrameLayout and finds the placeholder,
 * content frame, custom sticker image and text sticker frame by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds the sticker suggestion bubble: its placeholder, and its content of a custom or a text sticker. */
public final class StickerSuggestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final View placeholderView;
  @NonNull
  public final FrameLayout contentView;
  @NonNull
  public final ImageView ivCustomSticker;
  /**
   * Typed as FrameLayout, so callers can add child views into it.
   */
  @NonNull
  public final FrameLayout textStickerContainer;

  private StickerSuggestionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.placeholderView = rootView.findViewById(R.id.stickerSuggestionPlaceholder);
    this.contentView = rootView.findViewById(R.id.stickerSuggestionContent);
    this.ivCustomSticker = rootView.findViewById(R.id.stickerSuggestionCustomImage);
    this.textStickerContainer = rootView.findViewById(R.id.textStickerContainer);
  }

  @NonNull
  public static StickerSuggestionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.sticker_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new StickerSuggestionBinding((FrameLayout) root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
