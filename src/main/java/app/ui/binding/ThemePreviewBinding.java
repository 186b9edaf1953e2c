/*
 * Builds a view binding for a LinearLayout theme-preview layout: a preview image, a card with a
 * frame and a custom preview image view, left and right icons, and a title. inflate creates the
 * tree, attaches it only on request and passes it to bind. bind looks up the children in a fixed
 * order and exposes the root a second time as container. The first missing id is reported in a
 * NullPointerException. Only a complete lookup reaches the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

import com.ixtebex.themes.page.ThemePreviewImageView;

public final class ThemePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frame;

  /**
   * Typed as the app's ThemePreviewImageView, so the view with this id must be that class or a
   * subclass for the lookup's cast to succeed.
   */
  @NonNull
  public final ThemePreviewImageView themePreview;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  /**
   * container is the root view itself, so it and getRoot() return the same object.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  private ThemePreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView previewImage,
      @NonNull CardView cardView, @NonNull FrameLayout frame,
      @NonNull ThemePreviewImageView themePreview, @NonNull AppCompatImageView iconLeft,
      @NonNull AppCompatImageView iconRight, @NonNull LinearLayout container,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.cardView = cardView;
    this.frame = frame;
    this.themePreview = themePreview;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(ColorStateIds.theme_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemePreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.theme_preview_image;
      // The lookup order decides which id is reported. If theme_card and theme_title are both
      // missing, only theme_card is named, because the first null ends the block.
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = ResourceIds.theme_card;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.theme_frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ResourceIds.theme_preview;
      ThemePreviewImageView themePreview = ViewBindings.findChildViewById(rootView, id);
      if (themePreview == null) {
        break missingId;
      }

      id = ResourceIds.theme_icon_left;
      AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = ResourceIds.theme_icon_right;
      AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      // This cast sits between the icon lookups and the title lookup. A wrong root type throws
      // ClassCastException only after the first six views are found, and before a missing title
      // could be reported.
      LinearLayout container = (LinearLayout) rootView;

      id = ResourceIds.theme_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again here; after the earlier cast succeeded this one cannot fail, and
      // container and rootView end up as the same object.
      return new ThemePreviewBinding((LinearLayout) rootView, previewImage, cardView, frame,
          themePreview, iconLeft, iconRight, container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
