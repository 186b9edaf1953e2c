/*
 * Supplies a two-page theme store to a ViewPager: position 1 is the photo theme fragment and every
 * other position is the theme list. ThemesPage fills a RecyclerView with the add-new tile followed
 * by the user's themes. It sends taps to the hosting activity, which must be a ThemeSelect because
 * the page casts to it.
 */
package com.example.android.softkeyboard.phototheme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;
import com.example.android.softkeyboard.Activities.ThemeSelect;
import com.example.android.softkeyboard.R;
import theme.model.ThemeRepository;
import theme.photo.PhotoThemeFragment;
import theme.photo.ThemeAdapter;
import themes.DownloadableTheme;
import themes.Theme;

/** The theme store's pages: the theme tiles, then the photo themes. */
public class ThemePagerAdapter extends FragmentPagerAdapter {

    public ThemePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 1, including 0, gives the themes page; getCount keeps positions
        // to 0 and 1.
        return position == 1 ? new PhotoThemeFragment() : new ThemesPage();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read through the application-wide context rather than a page's context.
        return AppContext.getInstance().getString(position == 1 ? R.string.theme_store_tab_photo : R.string.theme_store_tab_themes);
    }

    /** The theme tiles, led by the tile that picks an image; a tile sets its theme through the store. */
    public static class ThemesPage extends Fragment implements ThemeAdapter.Listener {
        private ThemeAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The list is rebuilt each time the view is created, so themes added in the meantime
            // appear when the page's view is recreated.
            List<Theme> themes = new ArrayList<>();
            themes.add(ThemeRepository.INSTANCE.getADD_NEW_THEME());
            themes.addAll(ThemeRepository.INSTANCE.getMyThemes());
            adapter = new ThemeAdapter(getString(R.string.title_my_themes), this, themes, ThemeAdapter.Mode.Plain.INSTANCE, false, false);
            RecyclerView list = new RecyclerView(requireContext());
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            list.setAdapter(adapter);
            return list;
        }

        @Override
        public boolean isDownloadInProgress(DownloadableTheme downloadablePhotoTheme) {
            // Nothing downloads on this page, so every tile reports no download in progress.
            return false;
        }

        @Override
        public void onThemeClicked(Theme theme) {
            ((ThemeSelect) requireActivity()).selectTheme(theme);
            // Redraws every tile once the activity has applied the chosen theme.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onNewThemeClicked() {
            ((ThemeSelect) requireActivity()).pickImage();
        }
    }
}
