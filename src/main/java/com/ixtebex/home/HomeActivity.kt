package com.ixtebex.home

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.keyboard.cache.KeyboardCache
import com.ixtebex.R
import home.HomeInputLayoutSelectorContent
import home.HomePageViewModel
import utils.ActivityUtils

/**
 * The home screen the setup wizard ends on: the input-layout picker, and the settings with their
 * navigation graph. Extras: "referring_screen" 1 opens the themes; "initial_action" goes to the
 * settings, whose first screen acts on it.
 */
class HomeActivity : AppCompatActivity() {
  private val viewModel: HomePageViewModel by viewModels()
  private val isImeVisible = mutableStateOf(false)
  private lateinit var layouts: View
  private lateinit var settings: View

  private val navController: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.home_settings) as NavHostFragment).navController

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_home)
    layouts = findViewById(R.id.home_layouts)
    settings = findViewById(R.id.home_settings)
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.home_root)) { _, insets ->
      isImeVisible.value = insets.isVisible(WindowInsetsCompat.Type.ime())
      insets
    }
    HomePageViewModel.selectDefaultLayout()
    findViewById<ComposeView>(R.id.home_layouts).setContent {
      HomeInputLayoutSelectorContent(
        viewModel.keyboardModifiers,
        KeyboardCache,
        viewModel.themeLive,
        viewModel.selectedLayout,
        onClickItem = ::onLayoutClicked,
        isImeVisible = isImeVisible,
        maxWidth = resources.displayMetrics.widthPixels,
        layoutsToShow = viewModel.layoutList,
      )
    }
    findViewById<View>(R.id.home_tab_layouts).setOnClickListener { openHome() }
    findViewById<View>(R.id.home_tab_settings).setOnClickListener { showSettings() }
    if (intent.getIntExtra("referring_screen", 0) == 1) {
      if (savedInstanceState == null) openThemes() else showSettings()
    } else if (intent.getIntExtra("initial_action", -1) != -1) {
      showSettings()
    }
  }

  /** The chosen layout becomes the keyboard's mode; the keyboard then opens to try it. */
  private fun onLayoutClicked(item: HomePageViewModel.LayoutItem) {
    if (viewModel.onLayoutSelected(item)) {
      HomePageViewModel.selectDefaultLayout()
      findViewById<View>(R.id.search_view_container).visibility = View.VISIBLE
      ActivityUtils.showKeyboard(this, findViewById<EditText>(R.id.search_edit_text))
    }
  }

  private fun showSettings() {
    layouts.visibility = View.GONE
    settings.visibility = View.VISIBLE
    refreshSearchView()
  }

  fun openHome() {
    settings.visibility = View.GONE
    layouts.visibility = View.VISIBLE
    refreshSearchView()
  }

  fun openLayouts() = openHome()

  /** The themes destination is the photo theme screen. */
  fun openThemes() {
    showSettings()
    navController.navigate(R.id.themesFragment)
  }

  /** The field to try the keyboard on shows with the settings, whose changes it previews. */
  fun refreshSearchView() {
    findViewById<View>(R.id.search_view_container).visibility = settings.visibility
  }
}
