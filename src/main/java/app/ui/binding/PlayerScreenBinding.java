/*
 * Builds a view binding for a ConstraintLayout player screen holding 26 required child views:
 * barriers, spacers, control buttons, icons, a PlayerView, progress views, a nested container and
 * two text views. Both inflate overloads create the tree, attach it only on request and call bind.
 * bind looks up every id in the same order as the constructor's parameters. The first null leaves
 * the labelled block, so the NullPointerException names exactly one missing id. Only a full lookup
 * reaches the private constructor, so all public fields are non-null and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ColorStateIds;
import app.resources.ResourceIds;

import com.ixtebex.common.ui.SelectableTextView;

public final class PlayerScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The barriers, spacers and plain View fields are fetched like any other child; the binding only
   * holds references and sets no constraints.
   */
  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final View viewTop;

  @NonNull
  public final View viewBottom;

  /**
   * buttonClose and buttonPrevious are typed as ImageButton, while buttonPlay and buttonNext are
   * AppCompatImageButton. Each lookup's result is cast to the declared type, so the layout's view
   * classes must match these types.
   */
  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final AppCompatImageButton buttonPlay;

  @NonNull
  public final AppCompatImageButton buttonNext;

  @NonNull
  public final ImageButton buttonPrevious;

  @NonNull
  public final Button buttonOne;

  @NonNull
  public final Button buttonTwo;

  @NonNull
  public final LinearLayout layoutControls;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final AppCompatImageView iconMain;

  @NonNull
  public final View viewOverlay;

  /**
   * The media3 PlayerView is only located here; the binding sets no player on it.
   */
  @NonNull
  public final PlayerView player;

  @NonNull
  public final AppCompatImageView iconSeek;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final AppCompatImageView iconCast;

  @NonNull
  public final AppCompatImageView iconShare;

  @NonNull
  public final AppCompatImageView iconLock;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * layoutContainer is found by searching below the root, so it is a nested ConstraintLayout
   * separate from rootView.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as the app's SelectableTextView, so the view with this id must be of that class or a
   * subclass for the lookup's cast to succeed.
   */
  @NonNull
  public final SelectableTextView description;

  /**
   * Private, so instances come only from bind after all 26 views are found; the arguments are
   * stored unchanged in the same order.
   */
  private PlayerScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierTop,
      @NonNull Barrier barrierBottom, @NonNull View viewTop, @NonNull View viewBottom,
      @NonNull ImageButton buttonClose, @NonNull AppCompatImageButton buttonPlay,
      @NonNull AppCompatImageButton buttonNext, @NonNull ImageButton buttonPrevious,
      @NonNull Button buttonOne, @NonNull Button buttonTwo, @NonNull LinearLayout layoutControls,
      @NonNull Space spaceTop, @NonNull AppCompatImageView iconMain, @NonNull View viewOverlay,
      @NonNull PlayerView player, @NonNull AppCompatImageView iconSeek, @NonNull Space spaceBottom,
      @NonNull AppCompatImageView iconCast, @NonNull AppCompatImageView iconShare,
      @NonNull AppCompatImageView iconLock, @NonNull LinearLayout layoutBottom,
      @NonNull FrameLayout layoutProgress, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout layoutContainer, @NonNull TextView titleText,
      @NonNull SelectableTextView description) {
    this.rootView = rootView;
    this.barrierTop = barrierTop;
    this.barrierBottom = barrierBottom;
    this.viewTop = viewTop;
    this.viewBottom = viewBottom;
    this.buttonClose = buttonClose;
    this.buttonPlay = buttonPlay;
    this.buttonNext = buttonNext;
    this.buttonPrevious = buttonPrevious;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.layoutControls = layoutControls;
    this.spaceTop = spaceTop;
    this.iconMain = iconMain;
    this.viewOverlay = viewOverlay;
    this.player = player;
    this.iconSeek = iconSeek;
    this.spaceBottom = spaceBottom;
    this.iconCast = iconCast;
    this.iconShare = iconShare;
    this.iconLock = iconLock;
    this.layoutBottom = layoutBottom;
    this.layoutProgress = layoutProgress;
    this.progressBar = progressBar;
    this.layoutContainer = layoutContainer;
    this.titleText = titleText;
    this.description = description;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone form: no parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the addView below needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(ColorStateIds.player_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.player_barrier_top;
      // id is overwritten before each lookup so it always names the view just tried. For example,
      // if the first ten views exist but player_layout_controls does not, the eleventh lookup
      // returns null and that id is reported.
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = ResourceIds.player_barrier_bottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = ResourceIds.player_view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = ResourceIds.player_view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = ResourceIds.player_button_close;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = ResourceIds.player_button_play;
      // findChildViewById is generic, so a view with this id but a different class throws
      // ClassCastException on this assignment rather than leaving the block.
      AppCompatImageButton buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = ResourceIds.player_button_next;
      AppCompatImageButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = ResourceIds.player_button_previous;
      ImageButton buttonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrevious == null) {
        break missingId;
      }

      id = ResourceIds.player_button_one;
      Button buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = ResourceIds.player_button_two;
      Button buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = ResourceIds.player_layout_controls;
      LinearLayout layoutControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutControls == null) {
        break missingId;
      }

      id = ResourceIds.player_space_top;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = ResourceIds.player_icon_main;
      AppCompatImageView iconMain = ViewBindings.findChildViewById(rootView, id);
      if (iconMain == null) {
        break missingId;
      }

      id = ResourceIds.player_view_overlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      id = ResourceIds.player;
      PlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = ResourceIds.player_icon_seek;
      AppCompatImageView iconSeek = ViewBindings.findChildViewById(rootView, id);
      if (iconSeek == null) {
        break missingId;
      }

      id = ResourceIds.player_space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = ResourceIds.player_icon_cast;
      AppCompatImageView iconCast = ViewBindings.findChildViewById(rootView, id);
      if (iconCast == null) {
        break missingId;
      }

      id = ResourceIds.player_icon_share;
      AppCompatImageView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = ResourceIds.player_icon_lock;
      AppCompatImageView iconLock = ViewBindings.findChildViewById(rootView, id);
      if (iconLock == null) {
        break missingId;
      }

      id = ResourceIds.player_layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = ResourceIds.player_layout_progress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = ResourceIds.player_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.player_layout_container;
      ConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = ResourceIds.player_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.player_description;
      SelectableTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new PlayerScreenBinding((ConstraintLayout) rootView, barrierTop, barrierBottom,
          viewTop, viewBottom, buttonClose, buttonPlay, buttonNext, buttonPrevious, buttonOne,
          buttonTwo, layoutControls, spaceTop, iconMain, viewOverlay, player, iconSeek, spaceBottom,
          iconCast, iconShare, iconLock, layoutBottom, layoutProgress, progressBar,
          layoutContainer, titleText, description);
    }
    // The exception message carries the full package:type/entry name of the one id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
