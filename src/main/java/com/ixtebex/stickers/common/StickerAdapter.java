/*
 * RecyclerView adapter that lists sticker categories as tabs. A category is drawn as an icon when
 * StickerUtils treats it as an image, and as a title otherwise. The adapter keeps one selected
 * index. Clicks only reach the listener, so the caller must call selectSticker to move the
 * highlight, which repaints just the old and new rows.
 */
package com.ixtebex.stickers.common;

import utils.ViewUtils;

import app.resources.DrawableIds;

import app.ui.binding.ThemeInfoBinding;

import category.StickerCategory;
import app.stickers.category.StickerUtils;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
  private final StickerClickListener listener;
  /**
   * setStickers replaces this list by reference, so the adapter reads whatever list the caller
   * passed in.
   */
  private List<StickerCategory> stickers = new ArrayList<>();
  /**
   * Becomes -1 when the last selected sticker is not in the list.
   */
  private int selectedIndex = 0;
  private final ColorStateList selectedTint;

  public StickerAdapter(StickerClickListener listener, ColorStateList selectedTint) {
    this.listener = listener;
    this.selectedTint = selectedTint;
  }

  @Override
  public void onBindViewHolder(StickerViewHolder holder, int index) {
    // An index past the end of the list binds null instead of throwing on get.
    holder.bind(stickers.size() > index ? stickers.get(index) : null, index);
  }

  @Override
  public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ThemeInfoBinding binding =
        ThemeInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new StickerViewHolder(binding);
  }

  public void setStickers(List<StickerCategory> category) {
    this.stickers = category;
    // Refreshes every row, because any position in the new list may differ.
    notifyDataSetChanged();
  }

  /**
   * Example: with list [a, b, c] and index 0, selecting text category c repaints rows 0 and 2 and
   * returns 2. If c were an image, it would return 0.
   */
  public int selectSticker(StickerCategory sticker) {
    int previousSelectedIndex = selectedIndex;
    this.selectedIndex = stickers.indexOf(sticker);
    notifyItemChanged(previousSelectedIndex);

    if (selectedIndex != -1) {
      notifyItemChanged(selectedIndex);
    }
    // Returns 0 when the sticker is missing or is an image category, and the selected index
    // otherwise.
    return selectedIndex == -1 || checkImageSticker(sticker) ? 0 : selectedIndex;
  }

  @Override
  public int getItemCount() {
    return stickers.size();
  }

  public class StickerViewHolder extends RecyclerView.ViewHolder {

    private final ThemeInfoBinding binding;

    public StickerViewHolder(ThemeInfoBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public void bind(StickerCategory stickerCategory, int index) {
      boolean isImageSticker = checkImageSticker(stickerCategory);

      binding.iconRight.setVisibility(isImageSticker ? View.VISIBLE : View.GONE);
      binding.title.setVisibility(isImageSticker ? View.GONE : View.VISIBLE);
      binding.iconRight.setImageResource(getIconResource(stickerCategory));
      // Each bind compares against the current selectedIndex, so the rows repainted by
      // selectSticker pick up the new highlight.
      binding.iconRight.setSelected(index == selectedIndex);
      binding.title.setText(stickerCategory.getName());
      binding.title.setSelected(index == selectedIndex);
      binding.iconLeft.setVisibility(index == selectedIndex ? View.VISIBLE : View.INVISIBLE);

      ViewUtils.setOnClick(binding.getRoot(), v -> onItemClick(stickerCategory, v));
      // The tint is set on every bind. setSelected above decides which of its colours the title
      // shows.
      binding.title.setTextColor(selectedTint);
    }

    private int getIconResource(StickerCategory category) {
      // Only these three ids map to drawables. Any other id returns 0.
      switch (category.getId()) {
        case "whatsapp":
          return DrawableIds.WHATSAPP_ICON;
        case "custom":
          return DrawableIds.CUSTOM_ICON;
        case "favourites":
          return DrawableIds.FAVOURITES_ICON;
        default:
          return 0;
      }
    }

    private void onItemClick(StickerCategory category, View view) {
      listener.onStickerSelected(category);
    }
  }

  private static boolean checkImageSticker(StickerCategory sticker) {
    return StickerUtils.isImage(sticker);
  }

  public interface StickerClickListener {
    void onStickerSelected(StickerCategory category);
  }
}
