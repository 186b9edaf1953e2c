/*
 * Shows sticker categories as a row of tabs above a swipeable pager, and opens a preview dialog in
 * which a sticker can be browsed, hidden or sent. Inflation drives setup: onFinishInflate loads
 * the category list and then builds both adapters from it, and page changes keep the tab highlight
 * in step with the pager. Pager clicks open the preview dialog, which keeps the shown sticker's
 * index in the image view's tag. Its send button converts, re-encodes or compresses the sticker
 * file into the cache and passes the result to the item selection listener. The dialogs live in
 * static fields, so every instance shares them.
 */
package com.example.android.softkeyboard.stickers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import lib.image.loader.ImageLoader;
import lib.sharing.ReceivedStickersSender;

import com.android.inputmethod.keyboard.KeyboardStyle;
import com.android.inputmethod.latin.settings.Settings;
import com.example.android.softkeyboard.Activities.WaStickerPermissionActivity;
import com.example.android.softkeyboard.Helpers.EventLogger;
import com.example.android.softkeyboard.Helpers.StickerCopyTask;
import com.example.android.softkeyboard.Helpers.StickerHelper;
import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.StyleableAttrs;
import com.example.android.softkeyboard.gifskey.GifskeyItemSelection;
import com.example.android.softkeyboard.gifskey.ImageUtils;
import com.example.android.softkeyboard.gifskey.GridSpacingDecoration;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A LinearLayout that receives tab clicks as the CategoryTabAdapter listener and turns them into
 * pager moves, so tabs and pager stay in step in both directions.
 */
public class SwipeableStickerScreen extends LinearLayout implements CategoryTabAdapter.OnCategorySelectedListener {
    private RecyclerView categoryTabs;
    private CategoryTabAdapter categoryTabAdapter;
    private ViewPager categoryPager;
    private Context context;
    private StickerPagerAdapter stickerPagerAdapter;
    private ArrayList<StickerCategory> categories;
    private KeyboardStyle themeSettings;
    private StickerCopyTask copyTask;
    /**
     * Static, so one preview dialog is shared by all instances; showPreviewDialog dismisses any
     * showing one before building a new one, and dismissDialogs closes it from outside.
     */
    private static AlertDialog previewDialog;
    /**
     * Also static; holds the hide confirmation opened from the preview's icon, so dismissDialogs
     * can close it as well.
     */
    private static AlertDialog confirmDialog;
    /**
     * Overwritten by readStyleAttributes with the style value or Color.TRANSPARENT; a value of 0
     * makes the preview background fall back to a resource color.
     */
    private int keyColor = -1;
    private int keyboardColor = -1;
    private int keyboardResId;
    /**
     * True while the "whatsapp" category is the current page; set in the page listener and read by
     * refreshStickers.
     */
    private boolean isWhatsappCategory = false;
    private int iconResId;

    /**
     * Must be set through one of the two setters before a sticker is sent, since shareSticker
     * calls it without a null check.
     */
    private GifskeyItemSelection.OnItemSelectedListener itemSelectionListener = null;

    /**
     * Style attributes are read before init, and both run before inflation ends, so colors and
     * resource ids are ready when onFinishInflate builds the adapters.
     */
    public SwipeableStickerScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        themeSettings = KeyboardStyle.getInstance(context);
    }

    /**
     * Needs the inflated children and a loaded, non-empty categories list; get(0) below fails on
     * an empty list. Both adapters share the same list, so tab positions and pager pages use the
     * same indices.
     */
    private void setupViews() {

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        GridSpacingDecoration decoration = new GridSpacingDecoration(ImageUtils.dpToPx(getContext(), 12));
        boolean isGrid = KeyboardStyle.isGrid(this.context);
        boolean isThemed = KeyboardStyle.isThemed(this.context);

        categoryTabs = findViewById(R.id.sticker_tab_layout);
        categoryTabs.setHasFixedSize(true);
        categoryTabs.setLayoutManager(horizontalLayoutManager);
        categoryTabs.h(decoration);
        int categoryTabColor = isGrid ? getResources().getColor(2131099713) : getResources().getColor(2131099714);
        int categoryTextColor = isGrid ? getResources().getColor(2131099715) : getResources().getColor(2131099716);

        categoryTabAdapter = new CategoryTabAdapter(categories, isGrid, categoryTabColor, categoryTextColor);
        categoryTabAdapter.setOnCategorySelectedListener(this);
        categoryTabs.setAdapter(categoryTabAdapter);

        categoryPager = findViewById(R.id.sticker_pager);
        // Passes the style colors and resource id read in the constructor, so the pages match the
        // keyboard theme.
        stickerPagerAdapter = new StickerPagerAdapter(context, categories, false, false, Integer.MAX_VALUE, keyColor, isGrid, isThemed, keyboardColor, keyboardResId);
        // Every sticker click on a page opens the preview; the adapter supplies the clicked index
        // and a callback used later when a sticker is hidden.
        stickerPagerAdapter.setOnStickerClickListener((sticker, position, callback) -> showPreviewDialog(sticker, position, callback));

        categoryPager.setAdapter(stickerPagerAdapter);

        // Start on the second tab when the first one is the "wasticker" category
        int selectedCategoryIndex = this.categories.get(0).getName().equals("wasticker") ? 1 : 0;
        // The tab adapter is given the same index so the highlighted tab matches the starting
        // page.
        categoryPager.setCurrentItem(selectedCategoryIndex);

        categoryTabAdapter.setSelectedPosition(selectedCategoryIndex);
        categoryPager.c(pageChangeListener);
    }

    /**
     * Builds a fresh dialog on each call. The index of the sticker on show is kept in the image
     * view's tag, and send, previous, next and hide all read it from there instead of from the
     * position argument.
     */
    public void showPreviewDialog(Sticker sticker, int position, kotlin.o.a.b_2<Integer, Void> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, 2131952476));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(2131624113, null, false);

        ImageView whatsappIcon = dialogLayout.findViewById(R.id.preview_wa_icon);
        whatsappIcon.setImageResource(iconResId);
        // The icon shows only for stickers from storage, and a click on it is what offers hiding;
        // asset stickers cannot be hidden this way.
        whatsappIcon.setVisibility(sticker.isFromStorage() ? VISIBLE : GONE);
        SimpleDraweeView stickerImageView = dialogLayout.findViewById(R.id.preview_sticker_image);
        // Asset stickers load from the app's asset folder through ImageLoader; storage stickers
        // use a Fresco controller so animated files play.
        if (!sticker.isFromStorage()) {
            ImageLoader.with(context)
                    .load("file:///android_asset/stickers/" + sticker.getPath())
                    .into(stickerImageView);
        } else {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.fromFile(new File(sticker.getPath())))
                    .setAutoPlayAnimations(true).build();
            stickerImageView.setController(controller);
        }
        stickerImageView.setTag(position);

        builder.v(dialogLayout);
        builder.d(true);
        // Cancels a running copy task when the dialog goes away, so no compression keeps going
        // after the preview is closed.
        builder.n(di -> {
            if (copyTask != null && !copyTask.isCancelled()) {
                copyTask.cancel(true);
            }
        });

        // Only one preview may be open; the old one is closed before the static field is replaced.
        if (previewDialog != null && previewDialog.isShowing()) previewDialog.dismiss();
        previewDialog = builder.a();
        // Show the dialog as a sub-window of the keyboard's window
        Window window = previewDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The view's window token ties the dialog to the window this view sits in, so the dialog
        // attaches as a sub-window of the keyboard.
        layoutParams.token = getWindowToken();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // One Toast is made with no text and reused by navigateSticker, so repeated presses at the
        // end of a list update the same toast.
        Toast infoToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);

        View layout = dialogLayout.findViewById(R.id.preview_dialog);

        // With keyColor 0 (the transparent default) the background comes from a resource color
        // instead.
        layout.setBackgroundColor(this.keyColor != 0 ? this.keyColor : ContextCompat.getColor(context, 2131099922));

        //Checkbox
        CheckBox checkBox = dialogLayout.findViewById(R.id.preview_no_more_dialogs);
        LinearLayout checkboxContainer = dialogLayout.findViewById(R.id.preview_checkbox_container);

        dialogLayout.findViewById(R.id.preview_loading_view).setVisibility(GONE);
        dialogLayout.findViewById(R.id.preview_container).setVisibility(VISIBLE);

        checkboxContainer.setBackgroundResource(getCheckBoxBackground());
        TextView checkBoxTextView = dialogLayout.findViewById(R.id.sticker_checkbox_text_view);
        checkBoxTextView.setTextColor(getCheckBoxTextColor());
        // Shared by the checkbox and its container: a click on the container flips the box by
        // hand, while a click on the box has already flipped it; either way the new state is saved
        // as the skip-preview setting.
        OnClickListener reverseCheckbox = v -> {
            if (v == checkboxContainer) {
                checkBox.setChecked(!checkBox.isChecked());
            }

            if (checkBox.isChecked()) {
                Settings.getInstance().setSkipStickerPreview(true);
                Toast.makeText(getContext(), "You can enable this again from settings", Toast.LENGTH_SHORT).show();
            } else {
                Settings.getInstance().setSkipStickerPreview(false);
            }
        };
        checkBox.setOnClickListener(reverseCheckbox);
        checkboxContainer.setOnClickListener(reverseCheckbox);
        // The container is hidden, so the skip-preview option is wired up but never shown in this
        // dialog.
        checkboxContainer.setVisibility(GONE);

        Button sendButton = dialogLayout.findViewById(R.id.preview_send_button);
        sendButton.setBackgroundResource(getSendButtonBackground());
        sendButton.setTextColor(getSendButtonTextColor());
        // Reads the index from the tag when clicked, not when the dialog was built, so it sends
        // whatever sticker navigation has moved to.
        sendButton.setOnClickListener(v -> sendSticker(v, (int) stickerImageView.getTag(), dialogLayout));

        ImageView closeButton = dialogLayout.findViewById(R.id.preview_close);
        closeButton.setImageResource(themeSettings.isLightTheme ? 2131231256 : 2131231257);
        // Cancels any copy task before dismissing; the dismiss listener above would also cancel a
        // task that is still running.
        closeButton.setOnClickListener(v -> {
            Settings.getInstance().generateAudioHapticFeedback(0, v);
            if (copyTask != null) {
                copyTask.cancel(true);
            }
            previewDialog.dismiss();
        });

        Button previousButton = dialogLayout.findViewById(R.id.preview_previous_button);
        previousButton.setBackgroundResource(getPrevButtonBackground());
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateSticker(stickerImageView, infoToast, false, dialogLayout);
                Settings.getInstance().generateAudioHapticFeedback(0, view);
                // After navigating, the hide icon is shown again only if the new sticker comes
                // from storage.
                whatsappIcon.setVisibility(getCurrentCategory().getSticker((int) stickerImageView.getTag()).isFromStorage() ? VISIBLE : GONE);
            }
        });

        Button nextButton = dialogLayout.findViewById(R.id.preview_next_button);
        nextButton.setBackgroundResource(getNextButtonBackground());
        nextButton.setOnClickListener(v -> {
            navigateSticker(stickerImageView, infoToast, true, dialogLayout);
            Settings.getInstance().generateAudioHapticFeedback(0, v);
            whatsappIcon.setVisibility(getCurrentCategory().getSticker((int) stickerImageView.getTag()).isFromStorage() ? VISIBLE : GONE);
        });

        whatsappIcon.setOnClickListener(v -> {
            // The index is captured here, at the time of the click, and used by the confirm action
            // even though the tag may change later.
            int currentIndex = (int) stickerImageView.getTag();
            if (getCurrentCategory().getSticker(currentIndex).isFromStorage()) {
                AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, 2131952476));
                deleteDialogBuilder.t(2131886277);
                deleteDialogBuilder.g(2131886276);
                deleteDialogBuilder.p(2131886275, (dialog, which) -> {
                    // Hides the sticker by path first, then passes the same index to the callback
                    // from the pager click so the caller can respond to the removal.
                    removeSticker(currentIndex);

                    callback.c(currentIndex);

                    int stickerCount = getCurrentCategory().getStickerCount();
                    // After removal the count shows whether a sticker moved into the freed slot.
                    // With 5 stickers, hiding index 4 leaves 4 == 4, so the dialog closes; hiding
                    // index 2 leaves 4, so index 2 now shows what was index 3.
                    if (stickerCount == currentIndex || stickerCount == 0) {
                        previewDialog.dismiss();
                    } else {
                        Toast.makeText(context, "Sticker hidden", Toast.LENGTH_SHORT).show();
                        showStickerAt(stickerImageView, currentIndex);
                        whatsappIcon.setVisibility(getCurrentCategory().getSticker((int) stickerImageView.getTag()).isFromStorage() ? VISIBLE : GONE);
                    }
                });

                deleteDialogBuilder.l(2131886135, (dialog, which) -> {

                });
                deleteDialogBuilder.d(true);

                // Replaces the static confirmDialog and attaches it to this view's window the same
                // way as the preview.
                confirmDialog = deleteDialogBuilder.a();
                Window window1 = confirmDialog.getWindow();
                WindowManager.LayoutParams layoutParams1 = window1.getAttributes();
                layoutParams1.token = getWindowToken();
                layoutParams1.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                window1.setAttributes(layoutParams1);
                window1.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                confirmDialog.show();
            }
        });

        // Shows the preview only if it is not already showing.
        if (!previewDialog.isShowing()) {
            previewDialog.show();
        }
    }

    /**
     * Must run before setupViews, which builds both adapters from this list.
     */
    private void loadCategories() {
        categories = StickerHelper.getCategories(context);
    }

    @Override
    public void onCategorySelected(StickerCategory category, int position) {
        categoryPager.N(position, true);
    }

    /**
     * Reaches shareSticker, showUnsendableError or a dismiss along every path. Asset stickers are
     * copied as they are, storage stickers needing conversion are converted, smaller ones are
     * re-encoded, and the rest are compressed in the background, with results kept in a cache
     * folder.
     */
    private void sendSticker(View v, int currentIndex, View dialogLayout) {
        Settings.getInstance().generateAudioHapticFeedback(0, v);
        Sticker sticker = getCurrentCategory().getSticker(currentIndex);
        if (!sticker.isFromStorage()) {
            // Each path writes to the same cache name, so every send overwrites the file from the
            // one before.
            File tempFile = new File(getContext().getCacheDir(), "temp.webp");
            if (StickerHelper.copyAssetSticker(getContext(), tempFile, sticker.getPath())) {
                // Passed as not WebP, so the listener gets the sticker name as its label and the
                // received-sticker sender is skipped.
                shareSticker(tempFile, sticker.getName(), false, false);
            } else {
                previewDialog.dismiss();
            }
        } else {
            File stickerFile = new File(sticker.getPath());
            try {
                // Conversion is checked first and sends the converted file as WebP without the
                // compressed flag, skipping the compression checks below.
                if (WebpUtils.needsConversion(stickerFile)) {
                    File convertedSticker = new File(getContext().getCacheDir(), "temp.webp");
                    ImageUtils.convert(stickerFile, convertedSticker);

                    shareSticker(convertedSticker, sticker.getName(), true, false);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                showUnsendableError();
                return;
            }
            try {
                // Files that need no compression are only re-encoded and sent at once, marked as
                // compressed.
                if (!WebpUtils.needsCompression(stickerFile)) {
                    byte[] encodedBytes = WebpUtils.encode(stickerFile);
                    File tempFile = new File(getContext().getCacheDir(), "temp.webp");
                    try (FileOutputStream out = new FileOutputStream(tempFile)) {
                        out.write(encodedBytes);
                    }

                    shareSticker(tempFile, sticker.getName(), true, true);
                    return;
                }

                File cacheDir = new File(getContext().getCacheDir(), "compressed_webps");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // Keyed by the source file name, so a sticker compressed once is reused on later
                // sends.
                File tempFile = new File(cacheDir, stickerFile.getName());
                if (tempFile.exists()) {
                    // Updating the modified time makes a reused file count as newest, so
                    // pruneOldFiles removes other files first.
                    tempFile.setLastModified(Calendar.getInstance().getTime().getTime());
                    shareSticker(tempFile, sticker.getName(), true, true);
                } else {
                    dialogLayout.findViewById(R.id.preview_loading_view).setVisibility(VISIBLE);
                    dialogLayout.findViewById(R.id.preview_container).setVisibility(GONE);
                    ProgressBar progressBar = dialogLayout.findViewById(R.id.preview_progress);
                    progressBar.setProgress(0);

                    // Called before the new file is written; with a limit of 10, a folder holding
                    // 10 files loses its oldest, and the new file brings it back to 10.
                    pruneOldFiles(cacheDir, 10);
                    // Runs in the background; progress updates drive the bar on the loading view,
                    // and the result either shares the compressed file or reports failure.
                    copyTask = new StickerCopyTask(stickerFile, tempFile) {
                        @Override
                        protected void onProgressUpdate(Integer... values) {
                            super.onProgressUpdate(values);
                            progressBar.setProgress(values[0]);
                        }

                        @Override
                        protected void onPostExecute(Boolean success) {
                            super.onPostExecute(success);
                            if (success) {
                                shareSticker(tempFile, sticker.getName(), true, true);
                            } else {
                                // The source size is passed in whole kilobytes, e.g. 150000 bytes
                                // gives 146, before the failure is recorded.
                                FirebaseCrashlytics.getInstance().c(String.valueOf(stickerFile.length() / 1024));
                                FirebaseCrashlytics.getInstance().recordException(new Throwable("StickerSendingFailed"));
                                showUnsendableError();
                            }
                        }
                    };
                    copyTask.execute();
                }
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                showUnsendableError();
            }
        }
    }

    /**
     * Deletes the least recently modified file once the directory holds at least {@code fileCount} files.
     */
    public static void pruneOldFiles(File dir, int fileCount) {
        File[] files = dir.listFiles();
        if (files == null || files.length < fileCount) return;

        // The list is backed by the files array, and the map holds each modified time once so
        // sorting does not query the file system on every comparison.
        List<File> fileList = Arrays.asList(files);
        Map<File, Long> lastModifiedMap = new HashMap<>();
        for (File file : files) {
            lastModifiedMap.put(file, file.lastModified());
        }

        // Sorts newest first, so the last element is the oldest file and is the one deleted; only
        // one file goes per call.
        Collections.sort(fileList, (file1, file2) -> lastModifiedMap.get(file2).compareTo(lastModifiedMap.get(file1)));

        fileList.get(fileList.size() - 1).delete();
    }

    /**
     * Used for every failed send; it also closes the preview, so the user returns to the pager.
     */
    private void showUnsendableError() {
        Toast.makeText(getContext(), "This sticker can't be sent from your keyboard. Please forward it from chat", Toast.LENGTH_LONG).show();
        previewDialog.dismiss();
    }

    /**
     * At each call site here the category argument carries the sticker's name, which is what goes
     * into recent stickers and, for asset stickers, to the listener.
     */
    private void shareSticker(File tempFile, String category, boolean isWebp, boolean isCompressed) {
        RecentStickers.getInstance(getContext()).add(category);

        // Only files from storage go through ReceivedStickersSender, with the compressed flag
        // telling it which form the file is in.
        if (isWebp) {
            new ReceivedStickersSender(getContext().getApplicationContext()).send(tempFile, isCompressed);
            EventLogger.logEvent(getContext(), "received_sticker_sent");
        }
        // WebP sends are labelled "received-sticker" instead of the name; the current category's
        // name goes along as the source, and the preview closes once the listener returns.
        itemSelectionListener.onItemSelected(tempFile, isWebp ? "received-sticker" : category, getCurrentCategory().getName(), true);
        previewDialog.dismiss();
    }

    /**
     * Three styled arrays are obtained and each is recycled right after its single value is read.
     * The fixed indices pick entries from the arrays in StyleableAttrs, and missing values fall
     * back to the given defaults.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray backgroundColorArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Keyboard_Key, 2130969146, 2131951932);

        this.keyColor = backgroundColorArray.getColor(5, Color.TRANSPARENT);
        backgroundColorArray.recycle();

        backgroundColorArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Keyboard, 2130969146, 2131951932);
        this.keyboardColor = backgroundColorArray.getColor(1, Color.TRANSPARENT);
        backgroundColorArray.recycle();

        backgroundColorArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Keyboard, 2130969146, 2131951932);
        this.keyboardResId = backgroundColorArray.getResourceId(0, Color.TRANSPARENT);
        backgroundColorArray.recycle();

        TypedArray stickerIconArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ClipboardView);
        iconResId = stickerIconArray.getResourceId(2, 0);
        stickerIconArray.recycle();
    }

    /**
     * Moves one step within the current category, forward or back, and clamps at both ends. The
     * 1-based position is logged, e.g. index 0 is logged as 1.
     */
    private void navigateSticker(SimpleDraweeView stickerImageView, Toast infoToast, boolean isNext, View parentLayout) {
        final int currentIndex = (int) stickerImageView.getTag();
        EventLogger.logStickerNavigation(getContext(), isNext, getCurrentCategory().getName(), currentIndex + 1);

        boolean hasNext = false;
        int nextIndex = currentIndex;
        if (isNext) {
            // With 5 stickers the last index is 4, so at index 4 next fails and the end toast
            // shows; at index 0 previous fails the same way.
            if (currentIndex < getCurrentCategory().getStickerCount() - 1) {
                hasNext = true;
                nextIndex++;
            }
        } else {
            if (currentIndex > 0) {
                hasNext = true;
                nextIndex--;
            }
        }

        if (hasNext) {
            showStickerAt(stickerImageView, nextIndex);
        } else {
            EventLogger.logNoMoreStickers(getContext(), getCurrentCategory().getName());
            // The "all" category gets its own wording, since it is not one section among others.
            if (getCurrentCategory().getName().equals("all")) {
                infoToast.setText("No more stickers here");
            } else {
                infoToast.setText("No more stickers in this section");
            }
            infoToast.show();
        }
    }

    /**
     * Loads the sticker and stores its index in the tag, so later clicks see the new position;
     * storage files go through Fresco and asset files load as a bitmap.
     */
    private void showStickerAt(SimpleDraweeView stickerImageView, int currentIndex) {
        String stickerPath = getCurrentCategory().getSticker(currentIndex).getPath();
        if (getCurrentCategory().getSticker(currentIndex).isFromStorage()) {
            final DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.fromFile(new File(stickerPath)))
                    .setAutoPlayAnimations(true)
                    .build();
            stickerImageView.setController(controller);
        } else {
            stickerImageView.setImageBitmap(StickerHelper.loadAssetBitmap(context, stickerPath));
        }
        stickerImageView.setTag(currentIndex);
    }

    private int getSendButtonTextColor() {
        return themeSettings.isLightTheme ? Color.BLACK : Color.WHITE;
    }

    private int getSendButtonBackground() {
        return themeSettings.isLightTheme ? 2131231497 : 2131231498;
    }

    private int getCheckBoxTextColor() {
        return ContextCompat.getColor(context, themeSettings.isLightTheme ? 2131099902 : 2131099903);
    }

    private int getCheckBoxBackground() {
        return themeSettings.isLightTheme ? 2131231515 : 2131231516;
    }

    private int getPrevButtonBackground() {
        return themeSettings.isLightTheme ? 2131231508 : 2131231509;
    }

    private int getNextButtonBackground() {
        return themeSettings.isLightTheme ? 2131231502 : 2131231503;
    }

    /**
     * Runs only with storage permission. A pending refresh flag on the adapter is cleared and the
     * pages redrawn; otherwise the pages are redrawn only while the whatsapp category is current.
     */
    public void refreshStickers() {
        if (WaStickerPermissionActivity.hasStoragePermission(getContext())) {
            if (stickerPagerAdapter.needsRefresh) {
                stickerPagerAdapter.needsRefresh = false;
                stickerPagerAdapter.notifyDataSetChanged();
            } else if (isWhatsappCategory) {
                stickerPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Depends on pager pages and list entries sharing indices; both adapters were built from this
     * same list.
     */
    private StickerCategory getCurrentCategory() {
        return categories.get(categoryPager.getCurrentItem());
    }

    /**
     * Records the path as hidden, removes it from the category and from recent stickers, then
     * tells the pager adapter by path so its pages drop it too.
     */
    private void removeSticker(int currentIndex) {
        String path = getCurrentCategory().getSticker(currentIndex).getPath();
        HiddenStickers.Companion.add(path);
        getCurrentCategory().removeSticker(currentIndex);
        RecentStickers.getInstance(getContext()).remove(path);

        stickerPagerAdapter.removeSticker(path);
    }

    /**
     * Closes the shared dialogs without checking if they are showing; both fields are static, so
     * this reaches dialogs opened by any instance.
     */
    public void dismissDialogs() {
        if (previewDialog != null) previewDialog.dismiss();
        if (confirmDialog != null) confirmDialog.dismiss();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Categories are loaded first because setupViews builds adapters from them, and the child
        // views can be found only now that inflation is done.
        loadCategories();
        setupViews();
    }

    /**
     * Its method taking the current position keeps the tab highlight, tab scroll and event log in
     * step with the pager, and redraws pages that may hold new data.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void b(int state) {
        }

        @Override
        public void c(int position) {
            categoryTabAdapter.setSelectedPosition(position);
            EventLogger.logCategorySelected(getContext(), true, categories.get(position).getName(), position);

            categoryTabs.j1(position);

            // The recent page is redrawn only when recent stickers report updates and the adapter
            // has no refresh pending; the updates are cleared either way.
            if (categories.get(position).getName().equals("recent")) {
                if (RecentStickers.getInstance(context.getApplicationContext()).hasUpdates()) {
                    RecentStickers.getInstance(context.getApplicationContext()).clearUpdates();
                    if (!stickerPagerAdapter.isRefreshPending()) {
                        stickerPagerAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Stored for refreshStickers, and the pages are redrawn on every visit to this
            // category.
            isWhatsappCategory = categories.get(position).getName().equals("whatsapp");
            if (isWhatsappCategory) {
                stickerPagerAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnGifskeyItemSelectionListener(GifskeyItemSelection.OnItemSelectedListener listener) {
        itemSelectionListener = listener;
    }

    /**
     * Unlike the setter above, this also hands the listener to the pager adapter once the adapter
     * exists; called before inflation finishes, only this view keeps it.
     */
    public void setSelectionListener(GifskeyItemSelection.OnItemSelectedListener selectionListener) {
        itemSelectionListener = selectionListener;
        if (stickerPagerAdapter != null) {
            stickerPagerAdapter.setSelectionListener(selectionListener);
        }
    }
}
