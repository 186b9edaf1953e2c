/*
 * Keeps a fixed catalogue of photo themes in five categories and manages the files of those that
 * have to be downloaded before use. downloadTheme writes a theme to the path given by getThemeFile
 * inside getDownloadDirectory, preloads it with Glide and records it in AppSettings.
 * deleteStaleThemes later removes everything in that directory except the active theme's file and
 * passes the surviving theme back to AppSettings. getAvailableThemes filters the catalogue by each
 * DownloadableTheme's isDownloaded flag, so its result depends on download state at the time of
 * the call. The theme lists are built once and are never modified.
 */
package themes.downloadable

import android.content.Context
import android.net.Uri
import android.widget.Toast
import app.resources.DrawableIds
import app.resources.ViewIds
import app.settings.AppSettings
import com.bumptech.glide.Glide
import download.ThemeDownloader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import themes.BundledTheme
import themes.DownloadableTheme
import themes.Theme

object DownloadableThemeController {

    /**
     * Pairs a display name with its themes. getCategories returns these objects directly, and
     * getAvailableThemes flattens them in list order.
     */
    data class ThemeCategory(val name: String, val themes: List<Theme>)

    /**
     * Three bundled themes followed by seven downloadable ones. A DownloadableTheme takes its URL
     * as the fourth argument, between the float and the drawable id; BundledTheme has no URL
     * argument.
     */
    private val landscapes = listOf(
        BundledTheme("stars", "Stars", 0.5f, DrawableIds.starsImage, ViewIds.starsPrimary, ViewIds.starsSecondary),
        BundledTheme("ocean", "Ocean", 0.6f, DrawableIds.oceanImage, ViewIds.oceanPrimary, ViewIds.oceanSecondary),
        BundledTheme("flower", "Flower", 0.6f, DrawableIds.flowerImage, ViewIds.flowerPrimary, ViewIds.flowerSecondary),
        DownloadableTheme(
            "landscape_1",
            "Mountains",
            0.5f,
            "https://cdn.photothemes.example/themes/landscape_1.webp",
            DrawableIds.landscape1Image,
            ViewIds.landscape1Primary,
            ViewIds.landscape1Secondary
        ),
        DownloadableTheme(
            "landscape_2",
            "Lake",
            0.5f,
            "https://cdn.photothemes.example/themes/landscape_2.webp",
            DrawableIds.landscape2Image,
            ViewIds.landscape2Primary,
            ViewIds.landscape2Secondary
        ),
        DownloadableTheme(
            "landscape_3",
            "Northern lights",
            0.5f,
            "https://cdn.photothemes.example/themes/landscape_3.webp",
            DrawableIds.landscape3Image,
            ViewIds.landscape3Primary,
            ViewIds.landscape3Secondary
        ),
        DownloadableTheme(
            "landscape_4",
            "Alps",
            0.5f,
            "https://cdn.photothemes.example/themes/landscape_4.webp",
            DrawableIds.landscape4Image,
            ViewIds.landscape4Primary,
            ViewIds.landscape4Secondary
        ),
        DownloadableTheme(
            "landscape_5",
            "Snow",
            0.5f,
            "https://cdn.photothemes.example/themes/landscape_5.webp",
            DrawableIds.landscape5Image,
            ViewIds.landscape5Primary,
            ViewIds.landscape5Secondary
        ),
        DownloadableTheme(
            "landscape_6",
            "Countryside",
            0.5f,
            "https://cdn.photothemes.example/themes/landscape_6.webp",
            DrawableIds.landscape6Image,
            ViewIds.landscape6Primary,
            ViewIds.landscape6Secondary
        ),
        DownloadableTheme(
            "landscape_7",
            "Fog",
            0.5f,
            "https://cdn.photothemes.example/themes/landscape_7.webp",
            DrawableIds.landscape7Image,
            ViewIds.landscape7Primary,
            ViewIds.landscape7Secondary
        ),
    )

    /**
     * Four bundled themes followed by eight downloadable ones; the ids skip gradient_3.
     */
    private val patterns = listOf(
        BundledTheme("abstract", "Abstract", 0.5f, DrawableIds.abstractImage, ViewIds.abstractPrimary, ViewIds.abstractSecondary),
        BundledTheme(
            "gradient",
            "Gradient",
            0.5f,
            DrawableIds.gradientImage,
            ViewIds.gradientPrimary,
            ViewIds.gradientSecondary
        ),
        BundledTheme(
            "frosted_glass",
            "Frosted glass",
            0.5f,
            DrawableIds.frostedGlassImage,
            ViewIds.frostedGlassPrimary,
            ViewIds.frostedGlassSecondary
        ),
        BundledTheme("modern_art", "Modern art", 0.7f, DrawableIds.modernArtImage, ViewIds.modernArtPrimary, ViewIds.modernArtSecondary),
        DownloadableTheme(
            "gradient_1",
            "Mystic green",
            0.5f,
            "https://cdn.photothemes.example/themes/gradient_1.webp",
            DrawableIds.gradient1Image,
            ViewIds.gradient1Primary,
            ViewIds.gradient1Secondary
        ),
        DownloadableTheme(
            "gradient_2",
            "Coral green",
            0.5f,
            "https://cdn.photothemes.example/themes/gradient_2.webp",
            DrawableIds.gradient2Image,
            ViewIds.gradient2Primary,
            ViewIds.gradient2Secondary
        ),
        DownloadableTheme(
            "gradient_4",
            "Purple pink",
            0.5f,
            "https://cdn.photothemes.example/themes/gradient_4.webp",
            DrawableIds.gradient4Image,
            ViewIds.gradient4Primary,
            ViewIds.gradient4Secondary
        ),
        DownloadableTheme(
            "gradient_5",
            "Spectrum",
            0.5f,
            "https://cdn.photothemes.example/themes/gradient_5.webp",
            DrawableIds.gradient5Image,
            ViewIds.gradient5Primary,
            ViewIds.gradient5Secondary
        ),
        DownloadableTheme(
            "gradient_6",
            "Bluish",
            0.5f,
            "https://cdn.photothemes.example/themes/gradient_6.webp",
            DrawableIds.gradient6Image,
            ViewIds.gradient6Primary,
            ViewIds.gradient6Secondary
        ),
        DownloadableTheme(
            "gradient_7",
            "Aura",
            0.5f,
            "https://cdn.photothemes.example/themes/gradient_7.webp",
            DrawableIds.gradient7Image,
            ViewIds.gradient7Primary,
            ViewIds.gradient7Secondary
        ),
        DownloadableTheme(
            "gradient_8",
            "Blue pink",
            0.5f,
            "https://cdn.photothemes.example/themes/gradient_8.webp",
            DrawableIds.gradient8Image,
            ViewIds.gradient8Primary,
            ViewIds.gradient8Secondary
        ),
        DownloadableTheme(
            "gradient_9",
            "Pink",
            0.5f,
            "https://cdn.photothemes.example/themes/gradient_9.webp",
            DrawableIds.gradient9Image,
            ViewIds.gradient9Primary,
            ViewIds.gradient9Secondary
        ),
    )

    /**
     * Every city theme is downloadable, so until one is downloaded this category adds nothing to
     * getAvailableThemes.
     */
    private val cities = listOf(
        DownloadableTheme(
            "city_1",
            "Skyline",
            0.5f,
            "https://cdn.photothemes.example/themes/city_1.webp",
            DrawableIds.city1Image,
            ViewIds.city1Primary,
            ViewIds.city1Secondary
        ),
        DownloadableTheme(
            "city_2",
            "Night lights",
            0.5f,
            "https://cdn.photothemes.example/themes/city_2.webp",
            DrawableIds.city2Image,
            ViewIds.city2Primary,
            ViewIds.city2Secondary
        ),
        DownloadableTheme(
            "city_5",
            "Bridge",
            0.5f,
            "https://cdn.photothemes.example/themes/city_5.webp",
            DrawableIds.city5Image,
            ViewIds.city5Primary,
            ViewIds.city5Secondary
        ),
        DownloadableTheme(
            "city_7",
            "Flyovers",
            0.5f,
            "https://cdn.photothemes.example/themes/city_7.webp",
            DrawableIds.city7Image,
            ViewIds.city7Primary,
            ViewIds.city7Secondary
        ),
        DownloadableTheme(
            "city_8",
            "Cityscape",
            0.5f,
            "https://cdn.photothemes.example/themes/city_8.webp",
            DrawableIds.city8Image,
            ViewIds.city8Primary,
            ViewIds.city8Secondary
        ),
        DownloadableTheme(
            "city_9",
            "Towers",
            0.5f,
            "https://cdn.photothemes.example/themes/city_9.webp",
            DrawableIds.city9Image,
            ViewIds.city9Primary,
            ViewIds.city9Secondary
        ),
    )

    /**
     * One bundled theme followed by eight downloadable ones; the ids skip other_5.
     */
    private val others = listOf(
        BundledTheme(
            "turquoise_wall",
            "Turquoise wall",
            0.5f,
            DrawableIds.turquoiseWallImage,
            ViewIds.turquoiseWallPrimary,
            ViewIds.turquoiseWallSecondary
        ),
        DownloadableTheme(
            "other_1",
            "Alone",
            0.5f,
            "https://cdn.photothemes.example/themes/other_1.webp",
            DrawableIds.other1Image,
            ViewIds.other1Primary,
            ViewIds.other1Secondary
        ),
        DownloadableTheme(
            "other_2",
            "Traveler",
            0.5f,
            "https://cdn.photothemes.example/themes/other_2.webp",
            DrawableIds.other2Image,
            ViewIds.other2Primary,
            ViewIds.other2Secondary
        ),
        DownloadableTheme(
            "other_3",
            "Waiting",
            0.5f,
            "https://cdn.photothemes.example/themes/other_3.webp",
            DrawableIds.other3Image,
            ViewIds.other3Primary,
            ViewIds.other3Secondary
        ),
        DownloadableTheme(
            "other_4",
            "Unicorn",
            0.5f,
            "https://cdn.photothemes.example/themes/other_4.webp",
            DrawableIds.other4Image,
            ViewIds.other4Primary,
            ViewIds.other4Secondary
        ),
        DownloadableTheme(
            "other_6",
            "Floral",
            0.5f,
            "https://cdn.photothemes.example/themes/other_6.webp",
            DrawableIds.other6Image,
            ViewIds.other6Primary,
            ViewIds.other6Secondary
        ),
        DownloadableTheme(
            "other_7",
            "Heart",
            0.5f,
            "https://cdn.photothemes.example/themes/other_7.webp",
            DrawableIds.other7Image,
            ViewIds.other7Primary,
            ViewIds.other7Secondary
        ),
        DownloadableTheme(
            "other_8",
            "Cat",
            0.5f,
            "https://cdn.photothemes.example/themes/other_8.webp",
            DrawableIds.other8Image,
            ViewIds.other8Primary,
            ViewIds.other8Secondary
        ),
        DownloadableTheme(
            "other_9",
            "Ring",
            0.5f,
            "https://cdn.photothemes.example/themes/other_9.webp",
            DrawableIds.other9Image,
            ViewIds.other9Primary,
            ViewIds.other9Secondary
        ),
    )

    /**
     * One bundled theme followed by eight downloadable ones, with ids car_2 to car_9.
     */
    private val cars = listOf(
        BundledTheme("chetak", "Chetak", 0.7f, DrawableIds.chetakImage, ViewIds.chetakPrimary, ViewIds.chetakSecondary),
        DownloadableTheme(
            "car_2",
            "Mustang",
            0.5f,
            "https://cdn.photothemes.example/themes/car_2.webp",
            DrawableIds.car2Image,
            ViewIds.car2Primary,
            ViewIds.car2Secondary
        ),
        DownloadableTheme(
            "car_3",
            "Drift",
            0.5f,
            "https://cdn.photothemes.example/themes/car_3.webp",
            DrawableIds.car3Image,
            ViewIds.car3Primary,
            ViewIds.car3Secondary
        ),
        DownloadableTheme(
            "car_4",
            "Caravan",
            0.5f,
            "https://cdn.photothemes.example/themes/car_4.webp",
            DrawableIds.car4Image,
            ViewIds.car4Primary,
            ViewIds.car4Secondary
        ),
        DownloadableTheme(
            "car_5",
            "Kawasaki",
            0.5f,
            "https://cdn.photothemes.example/themes/car_5.webp",
            DrawableIds.car5Image,
            ViewIds.car5Primary,
            ViewIds.car5Secondary
        ),
        DownloadableTheme(
            "car_6",
            "Blue car",
            0.5f,
            "https://cdn.photothemes.example/themes/car_6.webp",
            DrawableIds.car6Image,
            ViewIds.car6Primary,
            ViewIds.car6Secondary
        ),
        DownloadableTheme(
            "car_7",
            "Ducati",
            0.5f,
            "https://cdn.photothemes.example/themes/car_7.webp",
            DrawableIds.car7Image,
            ViewIds.car7Primary,
            ViewIds.car7Secondary
        ),
        DownloadableTheme(
            "car_8",
            "4x4",
            0.5f,
            "https://cdn.photothemes.example/themes/car_8.webp",
            DrawableIds.car8Image,
            ViewIds.car8Primary,
            ViewIds.car8Secondary
        ),
        DownloadableTheme(
            "car_9",
            "Dodge",
            0.5f,
            "https://cdn.photothemes.example/themes/car_9.webp",
            DrawableIds.car9Image,
            ViewIds.car9Primary,
            ViewIds.car9Secondary
        ),
    )

    /**
     * Sets the display order, with Patterns first even though its list is declared second;
     * getAvailableThemes follows this order. This property is declared after the five lists it
     * references because an object's properties are initialized in declaration order.
     */
    private val categories = listOf(
        ThemeCategory("Patterns", patterns),
        ThemeCategory("Landscapes", landscapes),
        ThemeCategory("Cities", cities),
        ThemeCategory("Cars & Bikes", cars),
        ThemeCategory("Other", others),
    )

    /**
     * Deletes every entry in the download directory whose name differs from the active theme's
     * file name. When the active theme is not a DownloadableTheme, currentlySelected is null, no
     * name matches, and the whole directory is emptied.
     */
    @JvmStatic
    fun deleteStaleThemes(context: Context) {
        val themesDirectory = getDownloadDirectory(context)

        // clear any old (still downloaded) non-selected theme
        val currentlySelected = AppSettings.getInstance().activeTheme as? DownloadableTheme

        // listFiles() returns null when the directory is missing or unreadable; the safe call then
        // skips the loop, but the settings update below still runs.
        themesDirectory.listFiles()?.forEach {
            if (it.name != currentlySelected?.fileName) {
                // Directories need deleteRecursively(), because delete() fails on a directory that
                // is not empty.
                if (it.isFile) {
                    it.delete()
                } else {
                    it.deleteRecursively()
                }
            }
        }
        // Runs after the deletions and passes the surviving theme, which is null when the active
        // theme is not downloadable.
        AppSettings.getInstance().setDownloadedPhotoThemes(currentlySelected)
    }

    /**
     * Runs the download in scope and reports back through callbacks. onComplete runs however the
     * job ends, including failure or cancellation. onThemeDownloaded runs only if the job ended
     * normally, the same theme is still the clicked one, and that theme reports isDownloaded.
     */
    @JvmStatic
    fun downloadTheme(
        scope: CoroutineScope,
        context: Context,
        theme: DownloadableTheme,
        getCurrentlyClickedTheme: () -> Theme?,
        onComplete: () -> Unit,
        onThemeDownloaded: () -> Unit
    ) {
        scope.launch {
            // getThemeFile creates the download folder if it is missing; this happens on the
            // scope's own dispatcher, before the switch below.
            val themeFile = getThemeFile(context, theme)
            // The download runs on Dispatchers.Default, and success is the Boolean returned by
            // ThemeDownloader.download.
            val success = withContext(Dispatchers.Default) {
                ThemeDownloader.download(
                    context,
                    Uri.parse(theme.url),
                    themeFile
                )
            }
            // Throws if the scope was cancelled during the download, so a cancelled job neither
            // preloads nor records the theme; the cancellation then reaches invokeOnCompletion as
            // a non-null cause.
            ensureActive()
            Glide.with(context).load(themeFile).preload()
            // Checked again so that a cancellation during the preload also skips the settings
            // write and the toast.
            ensureActive()
            // Only a successful download is recorded. A failure shows a short toast, but the job
            // still completes normally, so the clicked-theme check below still runs.
            if (success) {
                AppSettings.getInstance().addDownloadedPhotoTheme(theme)
            } else {
                Toast.makeText(context, "Failed to download theme", Toast.LENGTH_SHORT).show()
            }
        }.invokeOnCompletion {
            // Runs first for every outcome, before the cause is checked, so callers can always
            // clear loading state here.
            onComplete()
            // A non-null cause means the job was cancelled or threw, so onThemeDownloaded is
            // skipped.
            if (it != null) {
                return@invokeOnCompletion
            }

            // When this operation completes, the theme which was clicked may have already
            // been changed. Let's make sure the currently clicked theme is the one which
            // finished downloading
            val currentlyClickedTheme = getCurrentlyClickedTheme()
            // Both conditions must hold. A theme clicked after this download started fails
            // isSameTheme, and isDownloaded is read now, after any settings write in the job.
            if (currentlyClickedTheme?.isSameTheme(theme) == true
                && theme.isDownloaded
            ) {
                onThemeDownloaded()
            }
        }
    }

    /**
     * Resolves photo_themes/downloaded in the app's private storage; context.getDir creates
     * photo_themes if it is absent, but the inner downloaded folder is not created here.
     */
    @JvmStatic
    fun getDownloadDirectory(context: Context): File {
        return File(context.getDir("photo_themes", Context.MODE_PRIVATE), "downloaded")
    }

    @JvmStatic
    fun getThemeFile(context: Context, theme: DownloadableTheme): File {
        // mkdirs creates the downloaded folder on first use and returns false without error when
        // it already exists. The file itself is not created. Its name, theme.fileName, is the same
        // name deleteStaleThemes keeps.
        return File(getDownloadDirectory(context).also { it.mkdirs() }, theme.fileName)
    }

    /**
     * Bundled themes are always included, and a DownloadableTheme appears only while isDownloaded
     * is true. Example: with nothing downloaded this returns 9 themes in category order: 4
     * patterns, 3 landscapes, 1 car and 1 other.
     */
    @JvmStatic
    fun getAvailableThemes(): List<Theme> {
        return categories.flatMap { it.themes }.filter {
            it !is DownloadableTheme || it.isDownloaded
        }
    }

    /**
     * Returns the stored read-only list itself, with every theme regardless of download state.
     */
    @JvmStatic
    fun getCategories(): List<ThemeCategory> {
        return categories
    }
}
