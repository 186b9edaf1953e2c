/*
 * Binds the photo theme screen: the theme list, the edit and delete icons, the filter toggle and
 * the tools row. inflate always inflates the layout detached and adds the root to parent only when
 * asked. It then hands the root to bind, which casts it and runs the constructor's lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixtebex.R;

/** Binding for the photo theme screen (fragment_photo_theme.xml). */
public final class FragmentPhotoThemeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView ivEditTheme;
    @NonNull
    public final ImageView ivDeleteTheme;
    @NonNull
    public final CompoundButton filterToggle;
    @NonNull
    public final LinearLayout llPhotoThemeTools;

    private FragmentPhotoThemeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recycler_view);
        ivEditTheme = rootView.findViewById(R.id.iv_edit_theme);
        ivDeleteTheme = rootView.findViewById(R.id.iv_delete_theme);
        // Typed as CompoundButton, so any checkable button subclass in the layout fits here.
        filterToggle = rootView.findViewById(R.id.filter_toggle);
        llPhotoThemeTools = rootView.findViewById(R.id.ll_photo_theme_tools);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhotoThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false still lets parent supply layout params for the
        // root, while the add below decides whether it becomes a child.
        View root = inflater.inflate(R.layout.fragment_photo_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhotoThemeBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the root is a LinearLayout.
        return new FragmentPhotoThemeBinding((LinearLayout) rootView);
    }
}
