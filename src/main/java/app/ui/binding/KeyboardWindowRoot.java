/*
 * Binds the keyboard window whose root is an InputView. inflate inflates the layout detached and
 * passes it to bind, which casts the root and runs the constructor. The constructor resolves every
 * field by id below that root and wraps the main layout in its own MainLayoutBinding, so keys and
 * rows are reached through mainLayout. Several containers are held as LazyView rather than as
 * their final content. The rest are typed as View, ViewGroup or FrameLayout, which limits what
 * callers can do without a cast.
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
import com.ixtebex.topview.unifiedmenu.v3.NormalStateFeatureIconsView;
import com.ixtebex.common.ui.inflate.LazyView;
import com.ixtebex.keyboard.view.InputView;
import com.ixtebex.keyboard.view.PhotoKeyboardTopColorBackgroundView;

/**
 * Binding for the keyboard window (keyboard_window.xml): the backgrounds, the top bar, the main
 * layout with the keys, and the containers of the panels.
 */
public final class KeyboardWindowRoot implements ViewBinding {
    /**
     * Typed as InputView, so getRoot hands callers the keyboard's own view class instead of a
     * generic View.
     */
    @NonNull
    private final InputView rootView;

    /**
     * Nested binding; its own fields are looked up only below the mainLayout view, not across the
     * whole window.
     */
    @NonNull
    public final MainLayoutBinding mainLayout;

    @NonNull
    public final View keyboardBackground;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final View themeView;

    @NonNull
    public final View gradientBottom;

    @NonNull
    public final PhotoKeyboardTopColorBackgroundView topColorBackground;

    /**
     * The LazyView fields hold placeholders typed as LazyView, so each id in the layout must name
     * a LazyView or the assignment throws ClassCastException.
     */
    @NonNull
    public final LazyView clipboardContainer;

    @NonNull
    public final LazyView writingAssistantContainer;

    @NonNull
    public final LazyView unifiedMenuContainer;

    @NonNull
    public final LazyView writingAssistantBar;

    @NonNull
    public final ViewGroup promotedAppView;

    @NonNull
    public final FrameLayout panelsContainer;

    @NonNull
    public final View statusBarBackground;

    @NonNull
    public final ViewGroup topBar;

    @NonNull
    public final ViewGroup contentRoot;

    @NonNull
    public final LazyView candidatesContainer;

    @NonNull
    public final View navigationButton;

    @NonNull
    public final ViewGroup liveCricketView;

    @NonNull
    public final ViewGroup launcherView;

    @NonNull
    public final ViewGroup bannerView;

    @NonNull
    public final ViewGroup quickSettingsView;

    @NonNull
    public final ViewGroup inputStateView;

    @NonNull
    public final ViewGroup overlayContainer;

    @NonNull
    public final ViewGroup translationView;

    @NonNull
    public final ViewGroup predictionSource;

    /**
     * Distinct from rootView: this is a child found by its own id, not the InputView root.
     */
    @NonNull
    public final ViewGroup rootViewGroup;

    @NonNull
    public final ViewGroup stickerContainer;

    @NonNull
    public final ViewGroup keyboardPanelContainer;

    @NonNull
    public final ViewGroup emojiOverlay;

    @NonNull
    public final View debugOverlay;

    @NonNull
    public final ViewGroup suggestionOverlay;

    /**
     * Typed as NormalStateFeatureIconsView, so the featureIcons id must name that class.
     */
    @NonNull
    public final NormalStateFeatureIconsView featureIcons;

    private KeyboardWindowRoot(@NonNull InputView rootView) {
        this.rootView = rootView;
        // MainLayoutBinding.bind casts the found view to LinearLayout, so the mainLayout id must
        // name a LinearLayout.
        mainLayout = MainLayoutBinding.bind(rootView.findViewById(R.id.mainLayout));
        // Each lookup searches the whole tree under rootView, including views brought in by
        // includes, and the result is cast to the field's type on assignment.
        keyboardBackground = rootView.findViewById(R.id.keyboardBackground);
        backgroundImage = rootView.findViewById(R.id.backgroundImage);
        themeView = rootView.findViewById(R.id.themeView);
        gradientBottom = rootView.findViewById(R.id.gradientBottom);
        topColorBackground = rootView.findViewById(R.id.topColorBackground);
        clipboardContainer = rootView.findViewById(R.id.clipboardContainer);
        writingAssistantContainer = rootView.findViewById(R.id.writingAssistantContainer);
        unifiedMenuContainer = rootView.findViewById(R.id.unifiedMenuContainer);
        writingAssistantBar = rootView.findViewById(R.id.writingAssistantBar);
        promotedAppView = rootView.findViewById(R.id.promotedAppView);
        panelsContainer = rootView.findViewById(R.id.panelsContainer);
        statusBarBackground = rootView.findViewById(R.id.statusBarBackground);
        topBar = rootView.findViewById(R.id.topBar);
        contentRoot = rootView.findViewById(R.id.contentRoot);
        candidatesContainer = rootView.findViewById(R.id.candidatesContainer);
        navigationButton = rootView.findViewById(R.id.navigationButton);
        liveCricketView = rootView.findViewById(R.id.liveCricketView);
        launcherView = rootView.findViewById(R.id.launcherView);
        bannerView = rootView.findViewById(R.id.bannerView);
        quickSettingsView = rootView.findViewById(R.id.quickSettingsView);
        inputStateView = rootView.findViewById(R.id.inputStateView);
        overlayContainer = rootView.findViewById(R.id.overlayContainer);
        translationView = rootView.findViewById(R.id.translationView);
        predictionSource = rootView.findViewById(R.id.predictionSource);
        rootViewGroup = rootView.findViewById(R.id.rootViewGroup);
        stickerContainer = rootView.findViewById(R.id.stickerContainer);
        keyboardPanelContainer = rootView.findViewById(R.id.keyboardPanelContainer);
        emojiOverlay = rootView.findViewById(R.id.emojiOverlay);
        debugOverlay = rootView.findViewById(R.id.debugOverlay);
        suggestionOverlay = rootView.findViewById(R.id.suggestionOverlay);
        featureIcons = rootView.findViewById(R.id.featureIcons);
    }

    @Override
    @NonNull
    public InputView getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyboardWindowRoot inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the caller attaches getRoot() itself and the root's layout_
        // attributes are not applied at inflate.
        return bind(inflater.inflate(R.layout.keyboard_window, null, false));
    }

    @NonNull
    public static KeyboardWindowRoot bind(@NonNull View rootView) {
        // Throws ClassCastException unless the view is an InputView.
        return new KeyboardWindowRoot((InputView) rootView);
    }
}
