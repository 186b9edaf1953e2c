/*
 * Shows the theme picker as one grid: the user's photo themes, built-in lists, downloadable
 * categories and downloaded themes, each a ThemeAdapter merged by a ConcatAdapter. Clicking a
 * theme stores it in AppSettings, rebinds every row and raises the keyboard so the result can be
 * seen. Downloadable themes are first fetched through DownloadableThemeController, while
 * downloadingThemeIds records which ones are in flight. New photo themes come from the media
 * picker, are copied into the cache and then cropped by PhotoThemeCropActivity, whose result
 * reloads the user list. The view binding exists only between onCreateView and onDestroyView.
 */
package theme.photo

import analytics.Analytics
import events.AnalyticsEvent
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.binding.FragmentPhotoThemeBinding
import com.ixtebex.themes.custom.PhotoThemeCropActivity
import onboarding.OnboardingActivity as EasyConfig
import dialogs.DialogBuilder as AppDialog
import extensions.safeLifecycleScope
import files.FileUtils
import app.AppContext
import app.settings.AppSettings
import themes.downloadable.DownloadableThemeController
import themes.DownloadableTheme
import themes.Theme
import theme.model.ThemeRepository
import theme.photo.ThemeAdapter.Mode.Plain
import theme.photo.ThemeAdapter.Mode.Sized
import utils.ActivityUtils
import utils.ScreenUtils
import utils.onClick
import java.io.File

class PhotoThemeFragment : Fragment(), ThemeAdapter.Listener {

    private var _binding: FragmentPhotoThemeBinding? = null
    private val binding get() = _binding!!

    private lateinit var myThemesAdapter: ThemeAdapter
    private lateinit var photoThemesAdapters: List<ThemeAdapter>
    private lateinit var mergedAdapter: ConcatAdapter

    /**
     * Read once at construction; onResume and updatePhotoTheme re-sync it when the active theme
     * changed while this screen was away.
     */
    private var currentTheme: Theme = AppSettings.getInstance().activeTheme
    private var selectedTheme: Theme? = null
    /**
     * Ids of downloadable themes being fetched; isDownloadInProgress answers from this set so the
     * adapters can draw a progress state.
     */
    private val downloadingThemeIds: MutableSet<String> = mutableSetOf()

    /**
     * Registered in a property initializer because the result API requires registration before the
     * fragment is started.
     */
    private val pickFileLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri -> onFileChosen(uri) }

    /**
     * Fires when the list's bottom edge moves, for example when the keyboard resizes the window,
     * so the selected theme is scrolled back into view.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        if (bottom != oldBottom) scrollToSelectedTheme()
    }

    private fun createMyThemesAdapter(): ThemeAdapter =
        ThemeAdapter(
            getString(R.string.title_my_themes),
            this,
            ThemeRepository.getMyThemes()!!,
            Plain,
            false,
            ThemeRepository.isFilterEnabled(),
        )

    private fun createDownloadedThemesAdapter(spanSize: Int): ThemeAdapter =
        ThemeAdapter(getString(R.string.title_downloaded_themes), this, ThemeRepository.getDownloadedThemes()!!, Sized(spanSize), false)

    private fun createAddThemeAdapter(spanSize: Int): ThemeAdapter =
        ThemeAdapter(getString(R.string.title_add_themes), this, ThemeRepository.getAddThemes()!!, Sized(spanSize), false)

    private fun createUserThemesAdapter(): ThemeAdapter =
        ThemeAdapter(getString(R.string.title_user_themes), this, getUserPhotoThemes(), Plain, false)

    /**
     * Copies the repository list and puts ADD_NEW_THEME at index 0 only when it is absent, so the
     * add tile is first and never duplicated.
     */
    private fun getUserPhotoThemes(): List<Theme> =
        ThemeRepository.userPhotoThemes
            .toMutableList<Theme>()
            .apply {
                val addNew = ThemeRepository.ADD_NEW_THEME
                if (!contains(addNew)) add(0, addNew)
            }

    /**
     * The fifth argument is true only for the last category; with three categories, only index 2
     * gets true.
     */
    private fun createPhotoThemesAdapters(spanSize: Int): List<ThemeAdapter> {
        val categories = DownloadableThemeController.getCategories()
        val lastIndex = categories.lastIndex
        return categories.mapIndexed { index, category ->
            ThemeAdapter(
                category.name,
                this,
                category.themes,
                Sized(spanSize),
                index == lastIndex
            )
        }
    }

    /**
     * Stale themes are deleted before any list is read, so the adapters never show them.
     */
    private fun setupAdapters() {
        val spanSize = getThemeSpanSize()
        DownloadableThemeController.deleteStaleThemes(requireContext())

        // The field receives the user photo adapter, which setItems later refreshes; the local of
        // the same name holds the "my themes" list and is only added to the merged adapter.
        myThemesAdapter = createUserThemesAdapter()
        val myThemesAdapter = createMyThemesAdapter()
        val downloadedThemesAdapter = createDownloadedThemesAdapter(spanSize)
        val addThemeAdapter = createAddThemeAdapter(spanSize)
        photoThemesAdapters = createPhotoThemesAdapters(spanSize)

        // With view type isolation off, child adapters keep their own view type numbers, which
        // lets MergedSpanLookup switch on raw types 1 and 3.
        val config: ConcatAdapter.Config =
            ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(false)
                .build()

        // Section order on screen: user photos, my themes, add themes, each category, then
        // downloaded themes; findSelectedPosition counts offsets in this order.
        mergedAdapter = ConcatAdapter(config)
        mergedAdapter.addAdapter(this.myThemesAdapter)
        mergedAdapter.addAdapter(myThemesAdapter)
        mergedAdapter.addAdapter(addThemeAdapter)
        photoThemesAdapters.forEach { mergedAdapter.addAdapter(it) }
        mergedAdapter.addAdapter(downloadedThemesAdapter)

        binding.recyclerView.let {
            it.adapter = mergedAdapter
            it.setHasFixedSize(true)
            it.itemAnimator = null
            val layoutManager = GridLayoutManager(requireContext(), spanSize)
            it.layoutManager = layoutManager
            layoutManager.spanSizeLookup = MergedSpanLookup(layoutManager)
        }
    }

    /**
     * Runs on every view creation; clearing the set drops download flags left over from a previous
     * view.
     */
    private fun setupListeners() {
        downloadingThemeIds.clear()

        binding.ivEditTheme.onClick(::onEditThemeClicked)
        binding.ivDeleteTheme.onClick(::onDeleteThemeClicked)

        // The saved state is set before the listener is attached, so restoring it does not call
        // onFilterToggled.
        binding.filterToggle.isChecked = AppSettings.getInstance().isKeyBorder
        binding.filterToggle.setOnCheckedChangeListener(::onFilterToggled)
        updateToolsVisibility()

        // Last, because it replaces the adapter on a recycler view from the binding set above.
        setupAdapters()
    }

    /**
     * The crop screen edits the active theme, identified by its id; its result returns through
     * onActivityResult under the same request code.
     */
    private fun onEditThemeClicked(v: View) {
        val intent = Intent(requireContext(), PhotoThemeCropActivity::class.java)
        intent.putExtra(EXTRA_THEME_ID, AppSettings.getInstance().activeTheme.id)
        startActivityForResult(intent, REQUEST_PHOTO_THEME_CROP)
    }

    private fun onDeleteThemeClicked(v: View) {
        AppDialog.create(requireActivity())
            .title("Delete Photo Theme")
            .message(R.string.delete_photo_theme_message)
            .positive("Delete", ::deleteSelectedTheme)
            .negative("Cancel")
            .show()
    }

    /**
     * After deleting, the user list is rebuilt and the keyboard picker shown rather than focusing
     * the editor.
     */
    private fun deleteSelectedTheme() {
        ThemeRepository.deleteUserPhotoThemes(requireContext())
        reloadUserThemes(false)
    }

    /**
     * The setting is saved first, then the keyboard is raised so the change is visible at once.
     */
    private fun onFilterToggled(button: CompoundButton, isChecked: Boolean) {
        AppSettings.getInstance().setKeyBorder(isChecked)
        showKeyboardPicker()
    }

    private fun openSettings() {
        val intent = Intent(requireContext(), EasyConfig::class.java)

        // The onboarding screen opens at the top of a new task, and the host activity finishes
        // behind it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(REFERRING_SCREEN_EXTRA, FRAGMENT_THEMES)
        startActivity(intent)
        activity?.finish()
    }

    private fun startCropForUri(uri: Uri) {
        val context = requireContext()
        // The cache file name is fixed, so each new pick overwrites the previous copy.
        val outputFile = File(context.cacheDir, THEME_ADD_NEW_CACHE)
        val contentResolver = context.contentResolver

        // A null result from the copy means the image could not be read: a toast is shown and no
        // crop starts.
        if (FileUtils.copyUriToFile(uri, outputFile, contentResolver) == null) {
            Toast.makeText(context, R.string.image_load_failed, Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(requireContext(), PhotoThemeCropActivity::class.java)
        intent.putExtra(EXTRA_FILE_PATH, outputFile.toUri().toString())
        startActivityForResult(intent, REQUEST_PHOTO_THEME_CROP)
    }

    private fun getPendingTheme(): Theme? = selectedTheme

    /**
     * Clears the in-flight flag and redraws the category adapters so the theme no longer shows as
     * downloading.
     */
    private fun onDownloadFinished(theme: DownloadableTheme) {
        downloadingThemeIds.remove(theme.id)
        notifyPhotoThemesChanged()
    }

    private fun onThemeSelected(theme: Theme) {
        setCurrentTheme(theme)
    }

    /**
     * Saves the theme, then rebinds all rows, scrolls to it and raises the keyboard through
     * refreshAdapters.
     */
    private fun setCurrentTheme(theme: Theme) {
        currentTheme = theme
        AppSettings.getInstance().setActiveTheme(currentTheme)
        refreshAdapters()
    }

    /**
     * Focuses the input field inside the activity content; without that view, focus is skipped and
     * no keyboard is shown on either branch.
     */
    private fun requestEditorFocus() {
        val rootView = requireActivity().findViewById<View>(android.R.id.content)

        val view = rootView?.findViewById<EditText>(R.id.sk_keyboard_input)
        view?.requestFocus()

        if (Build.VERSION.SDK_INT < 24) {
            // For APIs < 24, show the keyboard after a short delay
            view?.post { view.postDelayed(this::showKeyboardDelayed, 500) }
        } else {
            // For APIs >= 24, open the soft keyboard directly
            val window = requireActivity().window
            val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
            windowInsetsController.show(WindowInsetsCompat.Type.ime())
        }
    }

    private fun showKeyboardDelayed() {
        showKeyboardPicker()
    }

    private fun onFileChosen(uri: Uri?) {
        if (uri == null) {
            // The user cancelled the selection.
            return
        }
        startCropForUri(uri)
    }

    /**
     * A disabled keyboard sends the user to onboarding; otherwise the keyboard is shown on the
     * input field, and the method returns quietly if that field is missing.
     */
    private fun showKeyboardPicker() {
        val keyboardEnabled = ActivityUtils.isKeyboardEnabled(requireContext().applicationContext)
        if (!keyboardEnabled) {
            // no SoftKeyboard => guide the user to enable it through settings
            openSettings()
        } else {
            val rootView = requireActivity().findViewById<View>(android.R.id.content)
            val view = rootView?.findViewById<EditText>(R.id.sk_keyboard_input)
            ActivityUtils.showKeyboard(requireActivity(), view ?: return)
        }
    }

    private fun refreshAdapters() {
        refreshSelection()
        showKeyboardPicker()
    }

    /**
     * Rebinds every item across all sections, since selection marks may change in any of them,
     * then scrolls and updates the edit and delete tools.
     */
    private fun refreshSelection() {
        mergedAdapter.notifyItemRangeChanged(0, mergedAdapter.itemCount)
        scrollToSelectedTheme()
        updateToolsVisibility()
    }

    /** Re-reads the user's photos and the active theme after a crop or reset; the host raises the keyboard. */
    fun updatePhotoTheme() {
        currentTheme = AppSettings.getInstance().activeTheme
        myThemesAdapter.setItems(getUserPhotoThemes())
        refreshSelection()
    }

    private fun notifyPhotoThemesChanged() {
        photoThemesAdapters.forEach {
            it.notifyItemRangeChanged(0, it.itemCount)
        }
    }

    /**
     * True after a crop so typing can start at once; false after a delete.
     */
    private fun reloadUserThemes(focusEditor: Boolean) {
        myThemesAdapter.setItems(getUserPhotoThemes())
        updateToolsVisibility()
        if (focusEditor) {
            requestEditorFocus()
        } else {
            showKeyboardPicker()
        }
    }

    override fun isDownloadInProgress(downloadablePhotoTheme: DownloadableTheme): Boolean =
        downloadingThemeIds.contains(downloadablePhotoTheme.id)

    /**
     * selectedTheme is stored before any branch so the download sees the latest click through
     * getPendingTheme, a getter rather than a copy.
     */
    override fun onThemeClicked(theme: Theme) {
        selectedTheme = theme
        if (theme !is DownloadableTheme) {
            setCurrentTheme(theme)
            return
        }

        if (theme.isDownloaded) {
            setCurrentTheme(theme)
            return
        }

        // Marks the download before redrawing so the rebound items already report it as in
        // progress.
        downloadingThemeIds.add(theme.id)
        notifyPhotoThemesChanged()
        // The first callback clears the in-flight flag; the second applies the theme through
        // setCurrentTheme.
        DownloadableThemeController.downloadTheme(
            safeLifecycleScope(),
            requireContext().applicationContext,
            theme,
            ::getPendingTheme,
            { onDownloadFinished(theme) },
            { onThemeSelected(theme) }
        )
    }

    override fun onNewThemeClicked() {
        Analytics.logEvent(AnalyticsEvent.NEW_THEME_CLICKED)
        // If no app can handle the picker request, a toast is shown and the exception logged.
        try {
            pickFileLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                requireContext(),
                "File manager not found in device",
                Toast.LENGTH_SHORT
            ).show()
            AppContext.getInstance().logException(e)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful crop reloads; a cancel or another request code leaves the screen as it
        // is.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_PHOTO_THEME_CROP) return
        reloadUserThemes(true)
        // The toggle's listener stays attached, so a value different from the current one also
        // calls onFilterToggled.
        binding.filterToggle.isChecked = AppSettings.getInstance().isKeyBorder
    }

    /**
     * The binding is stored in also before setupListeners runs, because setupListeners reads
     * binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentPhotoThemeBinding
            .inflate(inflater, container, false)
            .also { _binding = it }
            .apply { setupListeners() }
            .root

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners come off before the binding is cleared; after this, binding throws until the
        // next onCreateView.
        binding.recyclerView.removeOnLayoutChangeListener(layoutChangeListener)
        binding.filterToggle.setOnCheckedChangeListener(null)
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        ActivityUtils.hideKeyboard(requireActivity())
    }

    /**
     * Refreshes only when the stored theme differs from the one this screen last applied.
     */
    override fun onResume() {
        super.onResume()
        val activeTheme = AppSettings.getInstance().activeTheme
        if (!currentTheme.isSameTheme(activeTheme!!)) {
            currentTheme = activeTheme
            refreshAdapters()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Nothing scrolls when no section contains the active theme; a found index is moved one
     * forward before scrolling.
     */
    private fun scrollToSelectedTheme() {
        var position = findSelectedPosition()
        if (position == RecyclerView.NO_POSITION) return
        position++
        binding.recyclerView.scrollToPosition(position)
    }

    /**
     * Sums the sizes of the sections that lack the active theme; if the first has 4 items and the
     * second holds it at index 2, the result is 6.
     */
    private fun findSelectedPosition(): Int {
        val theme = AppSettings.getInstance().activeTheme
        var offset = 0
        for (adapter in mergedAdapter.adapters) {
            if (adapter !is ThemeAdapter) continue
            val index = adapter.indexOf(theme!!)
            if (index == -1) {
                offset += adapter.itemCount
            } else {
                return offset + index
            }
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * The edit and delete tools are hidden while the default theme is active.
     */
    private fun updateToolsVisibility() {
        binding.llPhotoThemeTools.visibility = if (AppSettings.getInstance().activeTheme.isDefault) View.GONE else View.VISIBLE
    }

    /**
     * With 3 columns, types 1 and 3 take a whole row, and any other type takes one cell, so three
     * themes fit per row.
     */
    private inner class MergedSpanLookup(private val manager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val spanCount = manager.spanCount
            // View types 1 and 3 span the full row
            return when (mergedAdapter.getItemViewType(position)) {
                1, 3 -> spanCount
                else -> 1
            }
        }
    }

    private fun getThemeSpanSize(): Int = ScreenUtils.resolveInt(requireContext(), R.attr.themeGridColumns, 3)

    companion object {
        // One request code covers both crop launches, editing an existing theme and cropping a new
        // pick.
        private const val REQUEST_PHOTO_THEME_CROP = 2
        private const val EXTRA_THEME_ID = "extra_theme_id"
        private const val EXTRA_FILE_PATH = "extra_file_path"
        private const val REFERRING_SCREEN_EXTRA = "referring_screen"
        private const val FRAGMENT_THEMES = 1
        private const val THEME_ADD_NEW_CACHE = "theme_add_new_cache"
    }
}
