/*
 * Wraps the sticker panel's ConstraintLayout root and the views beneath it in one object whose
 * fields are typed and non-null. inflate creates the tree from ColorStateIds.stickerPanel and
 * forwards the root to bind; bind can also be applied to a root obtained elsewhere. bind resolves
 * twenty children in a fixed order and turns the included tab section into an IncludedTabBinding.
 * It constructs the instance only when all twenty are present. The first absent id ends the call
 * with a NullPointerException carrying that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

import com.ixtebex.stickers.types.customsticker.CustomStickerTypeChooserView;
import com.ixtebex.topview.TopViewIcon;

public final class StickerPanelBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view bind received, cast to ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Barrier barrier;

  /**
   * One of four TopViewIcon tabs. Each is looked up under its own id, so a layout missing any
   * single one fails bind.
   */
  @NonNull public final TopViewIcon emojiTab;

  @NonNull public final TopViewIcon gifTab;

  @NonNull public final TopViewIcon stickerTab;

  @NonNull public final TopViewIcon customTab;

  @NonNull public final Button confirmButton;

  @NonNull public final TextView titleText;

  @NonNull public final CustomStickerTypeChooserView typeChooser;

  /**
   * Every lookup in bind searches from rootView, not from this container, so a child is found
   * wherever it sits in the tree. bind does not check which container holds it.
   */
  @NonNull public final ConstraintLayout contentContainer;

  @NonNull public final AppCompatImageView previewImage;

  @NonNull public final AppCompatImageView closeImage;

  @NonNull public final ConstraintLayout pagerContainer;

  /**
   * A binding object rather than a View; it wraps the root of the included tab section found under
   * ResourceIds.tabInclude.
   */
  @NonNull public final IncludedTabBinding tabBinding;

  @NonNull public final ConstraintLayout listContainer;

  /**
   * Both pagers share a type but have distinct ids, so each gets its own lookup and field.
   */
  @NonNull public final ViewPager primaryPager;

  @NonNull public final ViewPager secondaryPager;

  @NonNull public final ConstraintLayout bottomContainer;

  @NonNull public final RecyclerView stickerList;

  @NonNull public final View topDivider;

  @NonNull public final View bottomDivider;

  /**
   * Private, so instances come only from bind, after every view argument has passed its null
   * check; the constructor just stores them.
   */
  private StickerPanelBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier,
      @NonNull TopViewIcon emojiTab,
      @NonNull TopViewIcon gifTab,
      @NonNull TopViewIcon stickerTab,
      @NonNull TopViewIcon customTab,
      @NonNull Button confirmButton,
      @NonNull TextView titleText,
      @NonNull CustomStickerTypeChooserView typeChooser,
      @NonNull ConstraintLayout contentContainer,
      @NonNull AppCompatImageView previewImage,
      @NonNull AppCompatImageView closeImage,
      @NonNull ConstraintLayout pagerContainer,
      @NonNull IncludedTabBinding tabBinding,
      @NonNull ConstraintLayout listContainer,
      @NonNull ViewPager primaryPager,
      @NonNull ViewPager secondaryPager,
      @NonNull ConstraintLayout bottomContainer,
      @NonNull RecyclerView stickerList,
      @NonNull View topDivider,
      @NonNull View bottomDivider
  ) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.emojiTab = emojiTab;
    this.gifTab = gifTab;
    this.stickerTab = stickerTab;
    this.customTab = customTab;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.typeChooser = typeChooser;
    this.contentContainer = contentContainer;
    this.previewImage = previewImage;
    this.closeImage = closeImage;
    this.pagerContainer = pagerContainer;
    this.tabBinding = tabBinding;
    this.listContainer = listContainer;
    this.primaryPager = primaryPager;
    this.secondaryPager = secondaryPager;
    this.bottomContainer = bottomContainer;
    this.stickerList = stickerList;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  /**
   * Returns the same root object that bind was given, as the ViewBinding interface requires.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters without attaching, so
    // the returned view is the panel root itself.
    View root = inflater.inflate(ColorStateIds.stickerPanel, parent, false);
    // attachToParent true with a null parent is not allowed here, because addView is invoked on
    // parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegating to bind gives freshly inflated and pre-existing roots the same checks and the
    // same failure message.
    return bind(root);
  }

  @NonNull
  public static StickerPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one fails with its resource name.
    int id;
    // Any break jumps past the return to the throw. Because id is assigned right before each
    // lookup, it names the child that was missing when control arrives there.
    missingId: {
      id = ResourceIds.stickerBarrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ResourceIds.emojiTab;
      TopViewIcon emojiTab = ViewBindings.findChildViewById(rootView, id);
      if (emojiTab == null) {
        break missingId;
      }

      id = ResourceIds.gifTab;
      TopViewIcon gifTab = ViewBindings.findChildViewById(rootView, id);
      if (gifTab == null) {
        break missingId;
      }

      id = ResourceIds.stickerTab;
      TopViewIcon stickerTab = ViewBindings.findChildViewById(rootView, id);
      if (stickerTab == null) {
        break missingId;
      }

      id = ResourceIds.customTab;
      TopViewIcon customTab = ViewBindings.findChildViewById(rootView, id);
      if (customTab == null) {
        break missingId;
      }

      id = ResourceIds.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.typeChooser;
      // The generic result of findChildViewById is cast to the declared type on assignment, so a
      // view with this id but another class throws ClassCastException rather than breaking out.
      CustomStickerTypeChooserView typeChooser = ViewBindings.findChildViewById(rootView, id);
      if (typeChooser == null) {
        break missingId;
      }

      id = ResourceIds.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ResourceIds.previewImage;
      AppCompatImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = ResourceIds.closeImage;
      AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = ResourceIds.pagerContainer;
      ConstraintLayout pagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = ResourceIds.tabInclude;
      View tabBindingCommon = ViewBindings.findChildViewById(rootView, id);
      if (tabBindingCommon == null) {
        break missingId;
      }
      // Created once the include root is found, before the later lookups run; if one of them
      // fails, this nested binding is discarded with the exception.
      IncludedTabBinding tabBinding = IncludedTabBinding.bind(tabBindingCommon);

      id = ResourceIds.listContainer;
      ConstraintLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ResourceIds.primaryPager;
      ViewPager primaryPager = ViewBindings.findChildViewById(rootView, id);
      if (primaryPager == null) {
        break missingId;
      }

      id = ResourceIds.secondaryPager;
      ViewPager secondaryPager = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPager == null) {
        break missingId;
      }

      id = ResourceIds.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = ResourceIds.stickerList;
      RecyclerView stickerList = ViewBindings.findChildViewById(rootView, id);
      if (stickerList == null) {
        break missingId;
      }

      id = ResourceIds.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ResourceIds.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The cast of the root is deferred until all twenty lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new StickerPanelBinding((ConstraintLayout) rootView, barrier, emojiTab, gifTab,
          stickerTab, customTab, confirmButton, titleText, typeChooser, contentContainer,
          previewImage, closeImage, pagerContainer, tabBinding, listContainer, primaryPager,
          secondaryPager, bottomContainer, stickerList, topDivider, bottomDivider);
    }
    // getResourceName converts the int id into its package:type/entry name, so the exception
    // identifies which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
