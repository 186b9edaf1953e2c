/*
 * Binds a sticker page and its state views. inflate inflates the FrameLayout detached and adds it
 * to parent only when asked. The constructor finds the grid and progress bar directly, wraps the
 * empty view and shimmer in Message, and wraps the error group in Error. Error looks up its image,
 * message and retry button only below stickersErrorView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binds a sticker page: the grid, and its loading, empty, shimmer and error views. */
public final class StickerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final RecyclerView stickersRecyclerView;
  @NonNull
  public final ProgressBar loading;
  @NonNull
  public final Message emptyView;
  @NonNull
  public final Message shimmer;
  @NonNull
  public final Error errorView;

  private StickerViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.stickersRecyclerView = rootView.findViewById(R.id.stickersRecyclerView);
    this.loading = rootView.findViewById(R.id.stickersLoading);
    // Both emptyView and shimmer need a TextView at their id, since Message takes a TextView and
    // the lookup result is cast to it.
    this.emptyView = new Message(rootView.findViewById(R.id.stickersEmptyView));
    this.shimmer = new Message(rootView.findViewById(R.id.stickersShimmer));
    this.errorView = new Error(rootView.findViewById(R.id.stickersErrorView));
  }

  @NonNull
  public static StickerViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sticker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new StickerViewBinding((FrameLayout) root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** A text shown in place of the grid. */
  public static final class Message {
    @NonNull
    public final TextView root;
    @NonNull
    public final TextView message;

    Message(@NonNull TextView root) {
      this.root = root;
      // message is the same view as root, so either field can be used to set the text.
      this.message = root;
    }
  }

  /** The error view: an image, a message and a retry button. */
  public static final class Error {
    @NonNull
    public final ViewGroup root;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView message;
    @NonNull
    public final Button btnRetrySticker;

    Error(@NonNull ViewGroup root) {
      this.root = root;
      // Searched below root only, so these ids must sit inside the error view.
      this.image = root.findViewById(R.id.stickersErrorImage);
      this.message = root.findViewById(R.id.stickersErrorMessage);
      this.btnRetrySticker = root.findViewById(R.id.btnRetrySticker);
    }
  }
}
