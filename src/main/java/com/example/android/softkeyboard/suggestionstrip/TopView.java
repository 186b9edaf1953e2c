/*
 * Drives the strip above the keyboard, which swaps between suggestion candidates, a row of
 * shortcut icons, a one-line message and a mic or voice area. The constructor reads icon resources
 * and colours from styled attributes, and onFinishInflate applies them to the inflated children
 * and wires their click handlers. Taps are forwarded to a single Listener, while shared flags such
 * as the voice-check result and the text-sticker "new" badge live in the Settings singleton. The
 * voice area asks for language details through an ordered broadcast and is redrawn when the answer
 * returns through onVoiceSupportChanged.
 */
package com.example.android.softkeyboard.suggestionstrip;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.k.b.a_2;
import b.k.b.d_2;

import com.airbnb.lottie.LottieAnimationView;
import com.android.inputmethod.keyboard.KeyboardStyle;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.settings.Settings;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.android.softkeyboard.Helpers.CharacterUtils;
import com.example.android.softkeyboard.Helpers.EventLogger;
import com.example.android.softkeyboard.Helpers.PromotedApiRequest;
import com.example.android.softkeyboard.Helpers.RequestManager;
import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.StyleableAttrs;
import com.example.android.softkeyboard.a0.PromotedItem;
import com.example.android.softkeyboard.a0.PromotedListener;
import com.example.android.softkeyboard.a0.PromotedRepository;
import com.example.android.softkeyboard.b0.LanguageDetailsReceiver;

import java.util.Arrays;
import java.util.List;

public class TopView extends LinearLayout implements LanguageDetailsReceiver.VoiceSupportListener {

    /**
     * Final because it is read once from the Keyboard_Key attributes in the constructor;
     * showMessage applies it to the message text.
     */
    private final int textColor;
    private int stripColor;
    /**
     * Color.WHITE is the int -1, so keeping this default lets the check at the end of the
     * constructor fall back to stripColor when no footer colour is set.
     */
    private int footerColor = Color.WHITE;
    private int textStickerIconRes;
    private int voiceIconRes;
    private int shortcutIconRes;
    private int secondShortcutIconRes;
    private int thirdShortcutIconRes;
    private int micIconRes;
    private int micHighlightIconRes;
    private int firstShortcutIconRes;
    private int messageIconRes;

    private ImageView micIcon;
    private ImageView micHighlightIcon;
    private LinearLayout micLayout;
    private LinearLayout voiceLayout;
    private ConstraintLayout shortcutsLayout;
    private TextView messageView;
    private LinearLayout iconsLayout;
    private ImageView voiceIcon;

    private int previewBackgroundRes;
    private CandidateView candidateView;
    private LinearLayout.LayoutParams candidateLayoutParams;
    private Listener listener;
    private ImageView textStickerIcon;
    private View textStickerPreview;
    private int textStickerTint;
    private View textStickerButton;
    private LottieAnimationView shortcutAnimation, promoAnimation, textStickerAnimation;
    private Context context;

    private LinearLayout candidateContainer;
    private int animationRes;
    /**
     * When false, setTextStickerIconVisibility hides the text-sticker button whatever visibility
     * is passed in.
     */
    public boolean textStickerEnabled = false;
    /**
     * Gates every call on textStickerAnimation in this class, so with it false the text-sticker
     * animation view is never started or rewound here.
     */
    public boolean animationEnabled = false;
    /**
     * Set only through setShowTextStickerPreview, which also swaps the icon to match, so the flag
     * and the icon stay in step.
     */
    private boolean showingTextStickerPreview;
    private LinearLayout messageLayout;

    /**
     * System short animation duration in milliseconds, used for the scale-in of the shortcut
     * icons.
     */
    private final int shortAnimTime;

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // colour used for the message text
        TypedArray keyAttrs = context.obtainStyledAttributes(
                attrs, StyleableAttrs.Keyboard_Key, 2130969146, 2131951932);
        // Falls back to transparent when the attribute is absent, which would leave the message
        // text invisible.
        textColor = keyAttrs.getColor(26, Color.TRANSPARENT);
        keyAttrs.recycle();

        // getIndexCount and getIndex cover only the attributes actually set, so any field whose
        // index is missing keeps its Java default (0, or WHITE for footerColor).
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TopView);

        // indices into the TopView styleable
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    firstShortcutIconRes = a.getResourceId(attr, 0);
                    break;
                case 1:
                    animationRes = a.getResourceId(attr, 0);
                    break;
                case 2:
                    micHighlightIconRes = a.getResourceId(attr, 0);
                    break;
                case 3:
                    micIconRes = a.getResourceId(attr, 0);
                    break;
                case 4:
                    previewBackgroundRes = a.getResourceId(attr, 0);
                    break;
                case 5:
                    voiceIconRes = a.getResourceId(attr, 0);
                    break;
                case 7:
                    messageIconRes = a.getResourceId(attr, 0);
                    break;
                case 8:
                    thirdShortcutIconRes = a.getResourceId(attr, 0);
                    break;
                case 9:
                    secondShortcutIconRes = a.getResourceId(attr, 0);
                    break;
                case 10:
                    shortcutIconRes = a.getResourceId(attr, 0);
                    break;
                case 11:
                    textStickerIconRes = a.getResourceId(attr, 0);
                    break;
                case 12:
                    stripColor = a.getColor(attr, 0);
                    break;
                case 13:
                    footerColor = a.getColor(attr, 0);
                    break;
                // Any other index, including 6, is ignored.
                default:
                    break; // do nothing
            }
        }
        a.recycle();


        a = context.obtainStyledAttributes(attrs, StyleableAttrs.Key);
        n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 4:
                    // Tint applied to the text-sticker icon only while the preview state is shown.
                    textStickerTint = a.getColor(attr, 0);
                    break;
                default:
                    break; // do nothing
            }
        }
        a.recycle();

        // White and "unset" are both -1 here, so an explicitly white footer also takes the strip
        // colour; for example, with stripColor 0xFF202020 and no footer attribute, the footer
        // becomes 0xFF202020.
        if(footerColor == -1){
            footerColor = stripColor;
        }
    }

    /**
     * Receives every user action from the strip; all methods are called from click handlers in
     * this class, mostly only when a listener has been set.
     */
    public interface Listener {
        void onMicPressed();

        void onSuggestionPicked(SuggestedWords.SuggestedWordInfo wordInfo, int x);

        void onVoiceSearchRequested();

        void onSuggestionInfoSelected(SuggestedWords.SuggestedWordInfo selected);

        void onSettingsClicked();

        void onTextStickerPreviewClicked();

        void onTextStickerClicked();

        void onPromotedItemClicked(PromotedItem item);

        void onPromotedMessageClicked(String message);

        void onHelpClicked();

        void onMicClicked();

        void onClipboardClicked();

        void onPromoInfoSelected(c.d.b.a.m.e.d_2 selectedInfo);
    }

    /**
     * Showing shortcuts hides the candidates, the text-sticker button and the message and resets
     * the preview icon; hiding them brings back the candidates and the text-sticker button, but
     * not the message.
     */
    private void updateShortcutsVisibility(boolean visible) {
        if (visible) {
            shortcutsLayout.setVisibility(View.VISIBLE);
            // Runs only when animations are enabled, as in the other text-sticker animation calls.
            if(animationEnabled)
                textStickerAnimation.k();

            // The six views that get the scale-in; any view missing from the layout would make
            // findViewById return null and fail here.
            List<View> list = Arrays.asList(
                    shortcutsLayout.findViewById(R.id.settings),
                    shortcutsLayout.findViewById(R.id.clipboard),
                    shortcutsLayout.findViewById(R.id.voice),
                    shortcutsLayout.findViewById(R.id.mic),
                    shortcutsLayout.findViewById(R.id.text_sticker_animation),
                    shortcutsLayout.findViewById(R.id.text_sticker_icon)
            );
            // scale the shortcut icons in from nothing
            for (int i = 0; i < list.size(); i++) {
                View view = list.get(i);

                    // Each view starts from scale 0 and grows to 1 over shortAnimTime, and
                    // setListener(null) drops any listener left on the view's reused animator from
                    // an earlier run.
                    view.setScaleX(0);
                    view.setScaleY(0);
                    view.animate().scaleX(1).scaleY(1).setDuration(shortAnimTime)
                            .setListener(null);

            }

            candidateView.setVisibility(View.GONE);
            setTextStickerIconVisibility(GONE);
            hideMessage();
            setShowTextStickerPreview(false);
        } else {
            shortcutsLayout.setVisibility(GONE);
            candidateView.setVisibility(View.VISIBLE);
            setTextStickerIconVisibility(VISIBLE);

        }
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the constructor, so the resource ids and colours read there are ready to
        // apply to the children found here.
        super.onFinishInflate();

        shortcutsLayout = findViewById(R.id.shortcuts);
        ImageView settingsIcon = shortcutsLayout.findViewById(R.id.settings);
        settingsIcon.setImageResource(shortcutIconRes);
        ImageView voiceSearchIcon = shortcutsLayout.findViewById(R.id.voice);
        voiceSearchIcon.setImageResource(firstShortcutIconRes);
        ImageView clipboardIcon = shortcutsLayout.findViewById(R.id.clipboard);
        clipboardIcon.setImageResource(secondShortcutIconRes);
        ImageView gifIcon = shortcutsLayout.findViewById(R.id.mic);
        gifIcon.setImageResource(thirdShortcutIconRes);
        iconsLayout = shortcutsLayout.findViewById(R.id.icons_layout);

        promoAnimation = findViewById(R.id.promo_animation);

        micIcon = findViewById(R.id.mic_icon);
        micIcon.setImageResource(micIconRes);
        micHighlightIcon = findViewById(R.id.mic_highlight_icon);
        micHighlightIcon.setImageResource(micHighlightIconRes);
        micLayout = findViewById(R.id.mic_layout);

        voiceLayout = findViewById(R.id.voice_layout);
        shortcutAnimation = findViewById(R.id.text_sticker_icon);
        voiceIcon = findViewById(R.id.voice_icon);
        voiceIcon.setImageResource(voiceIconRes);

        candidateView = findViewById(R.id.candidates);
        textStickerIcon = findViewById(R.id.sticker_icon);
        textStickerButton = findViewById(R.id.sticker);
        textStickerPreview = findViewById(R.id.arrow);
        textStickerPreview.setBackgroundResource(previewBackgroundRes);


        messageView = findViewById(R.id.message);
        ImageView messageIcon = findViewById(R.id.message_icon);
        messageIcon.setImageResource(messageIconRes);

        messageLayout = findViewById(R.id.message_layout);

        ImageView messageHelp = findViewById(R.id.info_icon);
        // The info icon picks one of two drawables depending on whether the keyboard theme is
        // light.
        messageHelp.setImageResource(KeyboardStyle.isLightTheme(context) ? 2131231094 : 2131231093);
        messageHelp.setOnClickListener(view -> listener.onHelpClicked());
        // The message background is applied only on API levels above 19.
        if (Build.VERSION.SDK_INT > 19) {
            messageLayout.setBackgroundResource(2131230872);
        }
        textStickerAnimation = findViewById(R.id.text_sticker_animation);

        {
            // the "new" badge on text stickers is shown for 30 days after it was first seen
            if (Settings.getInstance().getShowTextStickerNew()) {
                // -1 marks "never shown": the first inflate records now, and later ones turn the
                // badge off once more than 30 whole days have passed.
                long time = Settings.getInstance().getTextStickerFirstShown();
                if (-1 == time) {
                    Settings.getInstance().setTextStickerFirstShown(System.currentTimeMillis());
                } else {
                    // Integer division by 86,400,000 ms truncates, so 30 days and 23 hours still
                    // gives 30 and keeps the badge, while 31 days clears it; because the block
                    // runs only while the flag is true, it is never set back.
                    long deltaDays = (System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24);
                    Settings.getInstance().setShowTextStickerNew(deltaDays <= 30);
                }

            }
        }

        // The clipboard button is shown only when the lookup for the key "enable_clipboard"
        // returns true.
        shortcutsLayout.findViewById(R.id.clipboard_button).setVisibility(
                com.google.firebase.remoteconfig.g_2.j().h("enable_clipboard") ? VISIBLE : GONE);

        if (Settings.getInstance().getShowTextStickerNew()) {

            textStickerPreview.setVisibility(VISIBLE);

        } else {

           textStickerPreview.setVisibility(GONE);
        }

        // Candidate taps are forwarded only if a listener is set, so suggestions picked before
        // setListener are dropped.
        candidateView.setListner(new CandidateView.OnSuggestionListener() {
            @Override
            public void onSuggestionPicked(SuggestedWords.SuggestedWordInfo wordInfo, int x) {
                if (listener != null) {
                    listener.onSuggestionPicked(wordInfo, x);
                }
            }

            @Override
            public void onSuggestionSelected(SuggestedWords.SuggestedWordInfo selected) {
                if (listener != null) {
                    listener.onSuggestionInfoSelected(selected);
                }
            }
        });

        candidateContainer = findViewById(R.id.candidates_layout);

        // The candidate container gets the full width and the height the candidate view asks for,
        // and it is painted with the strip colour.
        candidateLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                candidateView.getDesiredHeight());
        candidateContainer.setLayoutParams(candidateLayoutParams);

        candidateContainer.setBackgroundColor(stripColor);
        findViewById(R.id.footer).setBackgroundColor(footerColor);
        // Every direct child of the shortcuts layout is sent to iconClicked, which dispatches on
        // the child's id.
        for (int i = 0; i < shortcutsLayout.getChildCount(); i++) {
            shortcutsLayout.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    iconClicked(view);
                }
            });
        }

        OnClickListener micClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMicPressed();
                    // After the mic is pressed the plain mic icon is shown, not the highlighted
                    // one.
                    showMicState(false);
                    Settings.getInstance().generateAudioHapticFeedback(0, view);
                }
            }
        };
        micLayout.setOnClickListener(micClickListener);

        OnClickListener voiceListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent(TopView.this.getContext(), "no_voice_clicked");
                // Each tap on the voice-unavailable view asks again for language details, so a
                // later broadcast answer can switch the strip to the mic.
                requestLanguageDetails();
                if (listener != null) {
                    listener.onVoiceSearchRequested();
                    Settings.getInstance().generateAudioHapticFeedback(0, view);
                }
            }
        };
        voiceLayout.setOnClickListener(voiceListener);

        textStickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.trackEvent(TopView.this.getContext(), "text_sticker_icon_clicked");
                if (listener != null) {
                    listener.onTextStickerPreviewClicked();
                }
                Settings.getInstance().generateAudioHapticFeedback(0, view);
                // The preview arrow is hidden on tap only once the "new" period has ended; while
                // the badge is still active it stays.
                if (!Settings.getInstance().getShowTextStickerNew()) {
                    textStickerPreview.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void clearSuggestions() {
        if (candidateView != null) {
            candidateView.clear();
        }
    }

    @Override
    public void onVoiceSupportChanged(boolean available) {
        Settings.getInstance().setVoiceSupportAvailable(available);
        updateVoiceState();
    }

    /**
     * Hiding the message also redraws the voice area, since showMessage may have hidden the mic
     * and voice layouts.
     */
    public void hideMessage() {
        messageLayout.setVisibility(GONE);
        updateVoiceState();
    }

    public boolean isShowingTextStickerPreview() {
        return showingTextStickerPreview;
    }

    public void setCandidateCount(int c) {
        candidateView.setCandidateCount(c);
    }

    public void setSuggestions(SuggestedWords suggestedWords) {
        if (candidateView != null) {
            // Passes only the word-info list, so the caller must give a non-null SuggestedWords.
            candidateView.setSuggestions(suggestedWords.mSuggestedWordInfoList);
        }
    }

    public void setSuggestionsLoading(boolean show) {
        if (candidateView != null) {
            candidateView.setIsLoading(show);
        }
    }

    /**
     * Unlike updateShortcutsVisibility, this switches to shortcuts at once without the scale-in,
     * and it also clears the candidates and hides the view found by the text_sticker_icon id.
     */
    public void resetToShortcuts() {
        clearSuggestions();
        candidateView.setVisibility(GONE);

        shortcutsLayout.setVisibility(VISIBLE);
        shortcutAnimation.setVisibility(GONE);
        Settings.getInstance().checkAndSnoozeNativeAdNotification();
        setShowTextStickerPreview(false);
        setTextStickerIconVisibility(GONE);
        hideMessage();
    }

    public void setListener(Listener clickListener) {
        listener = clickListener;
    }

    /**
     * Loads animationRes into the animation view each time it is called; when animations are
     * disabled the view is hidden instead.
     */
    public void showTextStickerAnimation() {
        if (animationEnabled) {
            textStickerAnimation.setVisibility(VISIBLE);
            textStickerAnimation.setAnimation(animationRes);
            textStickerAnimation.i(false);
            textStickerAnimation.k();
        }else {
            textStickerAnimation.setVisibility(GONE);
        }
    }

    public void setShowShortcutIcons(boolean show) {
        // Skips the work when shortcuts are already showing, so repeated calls do not restart the
        // scale-in.
        if(show && shortcutsLayout.getVisibility() == VISIBLE)
            return;

        updateShortcutsVisibility(show);
        promoAnimation.k();
    }

    public void setShowTextStickerPreview(boolean show) {
        showingTextStickerPreview = show;
        if (showingTextStickerPreview) {
            // The preview state uses a fixed drawable tinted with textStickerTint, and leaving it
            // clears the tint and restores the themed icon.
            textStickerIcon.setImageResource(2131231248);
            textStickerIcon.setColorFilter(textStickerTint);
        } else {
            textStickerIcon.clearColorFilter();
            textStickerIcon.setImageResource(textStickerIconRes);
        }
    }

    public void setTextStickerIconVisibility(int visibility) {
        textStickerButton.setVisibility(!textStickerEnabled ? GONE : visibility);
    }

    /**
     * Keeps the first 15 characters and appends "...", so "abcdefghijklmnopqrst" (20 characters)
     * becomes "abcdefghijklmno..."; text of 15 characters or fewer is returned unchanged.
     */
    private String ellipsize(String message) {
        String ellipsized = message;
        if (message.length() > 15) {
            if (a_2.a().c() == 1 && CharacterUtils.isEmojiCharacter(message.charAt(15))) {
                CharSequence processed = a_2.a().m(message);
                if (processed instanceof Spanned) {
                    Spanned spanned = (Spanned) processed;
                    // avoid cutting through a span that covers the 16th character
                    int startFrom = 0, endTo;
                    // Walks span transitions of type d_2 from 0; if a transition at or past 15
                    // passes the check, the cut moves to that transition, otherwise the loop exits
                    // and the plain 15-character cut applies.
                    while (startFrom < 15) {
                        // With no further transition, nextSpanTransition returns the text length,
                        // so endTo always grows and the loop ends.
                        endTo = spanned.nextSpanTransition(startFrom, spanned.length(), d_2.class);
                        if (endTo >= 15 && a_2.a().f(message.subSequence(startFrom, endTo))) {
                            return message.substring(0, endTo) + "...";
                        }
                        startFrom = endTo;
                    }
                }
            }
            ellipsized = message.substring(0, 15) + "...";
        }
        return ellipsized;
    }

    public void showMessage(final String messageString, boolean isPassword, boolean hideMic) {

        // Each call replaces the click handler, so a tap reports the unmasked text of the latest
        // message even when a masked version is shown.
        messageLayout.setOnClickListener(view -> {
            listener.onPromotedMessageClicked(messageString);
        });


        String message = messageString;
        // Masking emits one bullet per UTF-16 unit before ellipsizing, so a 20-character password
        // shows as 15 bullets followed by "...".
        if (isPassword) {
            String str = "";
            for (int i = 0; i < messageString.length(); i++)
                str += "\u2022";
            message = str;
        }
        message = ellipsize(message);
        candidateView.setVisibility(GONE);
        messageView.setTextColor(textColor);
        messageView.setText(message);
        setTextStickerIconVisibility(GONE);
        candidateView.setVisibility(GONE);
        shortcutsLayout.setVisibility(GONE);
        // The mic and voice layouts are hidden only on request, and hideMessage brings them back
        // through updateVoiceState.
        if (hideMic) {
            micLayout.setVisibility(GONE);
            voiceLayout.setVisibility(GONE);
        }
        messageLayout.setVisibility(VISIBLE);
        // Also makes this whole strip visible, in case it had been hidden through setViewVisible.
        setViewVisible(true);
    }

    public void loadPromotedContent(EditorInfo attribute, PromotedListener promotedListener) {
        // Hidden first so a previous promo does not stay on screen while the new animation loads
        // or if the request fails.
        promoAnimation.setVisibility(View.GONE);
        final PromotedItem item = PromotedRepository.getInstance(getContext()).getPromotedItem(attribute);
        if (item != null && item.getAnimationUrl() != null) {
            // The animation JSON is fetched through the shared Volley queue, and everything in
            // onResponse runs later, once the download succeeds.
            PromotedApiRequest promotedApiRequest = new PromotedApiRequest(0,
                    item.getAnimationUrl(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            promoAnimation.setVisibility(View.VISIBLE);
                            if (item.getExtras() != null) {
                                promotedListener.onPromotedExtras(item.getExtras());
                            }
                            // The item is recorded as shown only after its animation has arrived,
                            // and as clicked only when the animation is tapped.
                            PromotedRepository.getInstance(getContext()).onItemShown(item);
                            promoAnimation.setAnimationFromJson(response);
                            promoAnimation.i(item.shouldLoop());
                            promoAnimation.k();
                            promoAnimation.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PromotedRepository.getInstance(getContext()).onItemClicked(item);
                                    if (listener != null) {
                                        listener.onPromotedItemClicked(item);
                                    }
                                }
                            });
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the error is only logged, so the promo stays hidden.
                    Log.d("Promoted Api Error", error.toString());
                }
            });
            RequestManager.getInstance(getContext()).addToRequestQueue(promotedApiRequest);
        }


    }

    public void setViewVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        setVisibility(visibility);
    }

    private void requestLanguageDetails() {
        // Sends an ordered broadcast to the package named here with an initial RESULT_OK. The
        // receiver is handed this view as its VoiceSupportListener, which is how the answer comes
        // back to onVoiceSupportChanged.
        Intent languageDetailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
        languageDetailsIntent.setPackage("com.google.android.googlequicksearchbox");
        getContext().sendOrderedBroadcast(languageDetailsIntent, null,
                new LanguageDetailsReceiver(this, "en-US"), null, Activity.RESULT_OK, null, null);
    }

    /**
     * Shows the mic layout in place of the voice-unavailable layout, with exactly one of the plain
     * and highlighted icons visible. It also resets the padding that updateVoiceState adds when
     * voice typing is off.
     */
    private void showMicState(boolean highlight) {
        iconsLayout.setPadding(0, 0, 0, 0);
        voiceLayout.setVisibility(GONE);
        micLayout.setVisibility(VISIBLE);
        micIcon.setVisibility(highlight ? GONE : VISIBLE);
        micHighlightIcon.setVisibility(highlight ? VISIBLE : GONE);
    }
    /**
     * Settings and clipboard swap places, so exactly one of the two is visible.
     */
    public void setClipboardIconVisible(boolean clipboardVisible) {
        shortcutsLayout.findViewById(R.id.settings).setVisibility(clipboardVisible?GONE:VISIBLE);
        shortcutsLayout.findViewById(R.id.clipboard).setVisibility(clipboardVisible?VISIBLE:GONE);
    }

    private void showVoiceUnavailable() {
        iconsLayout.setPadding(0, 0, 0, 0);
        micLayout.setVisibility(GONE);
        micIcon.setVisibility(GONE);
        micHighlightIcon.setVisibility(GONE);
        voiceLayout.setVisibility(VISIBLE);
    }

    /**
     * Chooses one of three states. With voice typing off, every voice view is hidden and end
     * padding is added. Once the check is done, the mic is shown if support was reported and the
     * package has been granted RECORD_AUDIO, otherwise the voice-unavailable view. Before the
     * check completes, nothing changes yet and a language-details request is sent.
     */
    public void updateVoiceState() {
        if (!Settings.getInstance().shouldSupportVoiceTyping()) {
            iconsLayout.setPadding(0, 0, getResources()
                    .getDimensionPixelSize(2131165639), 0);
            micLayout.setVisibility(GONE);
            micIcon.setVisibility(GONE);
            micHighlightIcon.setVisibility(GONE);
            voiceLayout.setVisibility(GONE);
            return;
        }

        if (Settings.getInstance().hasVoiceCheckCompleted()) {
            if (Settings.getInstance().isVoiceSupportAvailable()
                    && getContext().getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO,
                    "com.google.android.googlequicksearchbox") == PackageManager.PERMISSION_GRANTED) {
                showMicState(Settings.getInstance().hasMicHighlighted());
            } else {
                showVoiceUnavailable();
            }
        } else {
            requestLanguageDetails();
        }
    }

    public void resetAnimationProgress() {
        if(animationEnabled)
            textStickerAnimation.setProgress(0);
    }

    /**
     * Haptic feedback plays for any shortcut child, but only the four ids below reach the
     * listener; taps on other children do nothing more.
     */
    public void iconClicked(final View view) {
        Settings.getInstance().generateAudioHapticFeedback(0, view);
        switch (view.getId()) {
            case R.id.clipboard_button: {
                if (listener != null) {
                    listener.onClipboardClicked();
                }
            }
            break;
            case R.id.icons_layout: {
                if (listener != null) {
                    listener.onMicClicked();
                }
            }
            break;
            case R.id.settings_layout: {
                if (listener != null) {
                    listener.onSettingsClicked();
                }
            }
            break;
            case R.id.text_sticker_animation: {
                if (listener != null) {
                    listener.onTextStickerClicked();
                }
            }
            break;

        }
    }


}
