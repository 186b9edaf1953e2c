/*
 * Binds the received-stickers page to typed fields. inflate builds the root FrameLayout from
 * received_stickers_view and attaches it when asked. The private constructor then adds a sticker
 * grid binding to that root and wraps the permission prompt in Permission, so inflate is the only
 * way to get an instance.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.StickerViewBinding;
import com.ixtebex.R;

/** Binds the received stickers' page: the sticker grid, or the prompt for folder access. */
public final class ReceivedStickersViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final StickerViewBinding stickersView;
  @NonNull
  public final Permission permissionLayout;

  private ReceivedStickersViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // The grid binding is inflated with attach set to true, so it becomes a child of the root in
    // addition to the views the layout file already holds.
    this.stickersView = StickerViewBinding.inflate(LayoutInflater.from(rootView.getContext()), rootView, true);
    // The layout must contain a LinearLayout with id stickerPermissionLayout, because Permission
    // looks up its text and button in it straight away.
    this.permissionLayout = new Permission(rootView.findViewById(R.id.stickerPermissionLayout));
  }

  @NonNull
  public static ReceivedStickersViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root can be added by hand below. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.received_stickers_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ReceivedStickersViewBinding((FrameLayout) root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** The prompt: its text and the button that asks for the folder. */
  public static final class Permission {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView permissionText;
    @NonNull
    public final Button permissionButton;

    Permission(@NonNull LinearLayout root) {
      this.root = root;
      this.permissionText = root.findViewById(R.id.stickerPermissionText);
      this.permissionButton = root.findViewById(R.id.stickerPermissionButton);
    }
  }
}
