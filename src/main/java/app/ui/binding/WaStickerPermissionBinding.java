/*
 * Wraps the detached sticker permission layout, holding only its FrameLayout root with no child
 * lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds the screen shown behind the sticker folder picker. */
public final class WaStickerPermissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WaStickerPermissionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static WaStickerPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the caller attaches getRoot() itself; the cast fails unless the root
    // is a FrameLayout.
    return new WaStickerPermissionBinding((FrameLayout) inflater.inflate(R.layout.wa_sticker_permission, null, false));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
