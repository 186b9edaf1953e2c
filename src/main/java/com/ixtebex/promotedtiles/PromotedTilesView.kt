/*
 * Shows promoted app suggestions at the top of a keyboard-style panel, either as a single banner
 * image or as tiles in a RecyclerView. The constructor picks an accent color from the active theme
 * and builds per-mode styles, measurements and a rounded header background. Before any show call,
 * setController must run, because the adapter, click handlers and impression tracker all call the
 * lateinit controller. showTiles and showBanner switch which child is visible. currentLayout
 * records the last tile layout, so the adapter is rebuilt only when that layout changes or
 * clearTiles has cleared it.
 */
package com.ixtebex.promotedtiles

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import databinding.PromotedTilesBinding
import app.AppContainer
import display.DisplayUtils as DimensionUtils
import themes.BaseTheme as ColoredTheme
import app.resources.DimenIds
import app.settings.AppSettings
import styles.KeyboardThemeStyle
import styles.ResolvedStyle
import styles.ThemeStyle
import theme.ThemeContextFactory
import theme.ThemeMode
import theme.ViewStyles
import tiles.TileLayout
import utils.ColorUtils
import utils.ImpressionTracker
import utils.ViewUtils

class PromotedTilesView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
  // Reads every measurement once, when the object is built, so later resource changes do not
  // update an existing instance. Float values come from getDimension, and Int values from
  // getDimensionPixelSize, which rounds to whole pixels.
  class TileDimensions(private val context: Context) {

    private val resources: Resources
      get() = context.resources

    private fun getDimensionFloat(id: Int): Float = resources.getDimension(id)

    private fun getDimensionPixels(id: Int): Int = resources.getDimensionPixelSize(id)

    val toggleSize: Int = getDimensionPixels(DimenIds.toggleSize)
    val tileSpacing: Int = getDimensionPixels(DimenIds.tileSpacing)
    val tileMargin: Int = getDimensionPixels(DimenIds.tileMargin)
    val cardCornerRadius: Float = getDimensionFloat(DimenIds.cardCornerRadius)
    val cardElevation: Float = getDimensionFloat(DimenIds.cardElevation)
    val titleLetterSpacing: Float = getDimensionFloat(DimenIds.titleLetterSpacing)
    val subtitleLetterSpacing: Float = getDimensionFloat(DimenIds.subtitleLetterSpacing)
    val iconAlpha: Float = getDimensionFloat(DimenIds.iconAlpha)
    val shadowRadius: Float = getDimensionFloat(DimenIds.shadowRadius)

    val iconPadding: Int = getDimensionPixels(DimenIds.iconPadding)
    val titleTextSize: Int = getDimensionPixels(DimenIds.titleTextSize)
    val contentMarginStart: Int = getDimensionPixels(DimenIds.contentMarginStart)
    val contentMarginEnd: Int = getDimensionPixels(DimenIds.contentMarginEnd)
    val titleTopMargin: Int = getDimensionPixels(DimenIds.titleTopMargin)
    val toggleMargin: Int = getDimensionPixels(DimenIds.toggleMargin)
    val bottomPadding: Int = getDimensionPixels(DimenIds.bottomPadding)
    val defaultPadding: Int = getDimensionPixels(DimenIds.toggleSize)
    val dividerHeight: Float = resources.getDimension(DimenIds.dividerHeight)
    val dividerWidth: Float = resources.getDimension(DimenIds.dividerWidth)
    val tileWidth: Int = getDimensionPixels(DimenIds.tileWidth)
    val tileHeight: Int = getDimensionPixels(DimenIds.tileHeight)

    val iconSize: Int = getDimensionPixels(DimenIds.iconSize)
    val tileIconSize: Int = getDimensionPixels(DimenIds.tileIconSize)
    val tileMinHeight: Int = getDimensionPixels(DimenIds.tileMinHeight)
  }

  // Stays null until the first showTiles, so filterTiles called before that does nothing.
  private var adapter: PromotedTilesAdapter? = null
  // Must be set with setController before showTiles, showBanner or any tile click; reading it
  // earlier throws UninitializedPropertyAccessException.
  private lateinit var controller: PromotedTilesController
  // Null forces the next showTiles to build a new adapter even when the layout has not changed.
  private var currentLayout: TileLayout? = null

  private val binding =
      PromotedTilesBinding.inflate(LayoutInflater.from(context), this, /* attachToParent= */ true)

  // Forwards each model the tracker reports to the controller.
  private val impressionTracker =
      ImpressionTracker<AppSuggestionModel>({ model -> controller.trackImpressions(model!!) })

  // The three layout managers are created once and swapped onto the same RecyclerView by showTiles
  // instead of being rebuilt on each call.
  private val twoColumnLayoutManager = GridLayoutManager(context, 2)
  private val fiveColumnLayoutManager = GridLayoutManager(context, 5)
  private val horizontalLayoutManager =
      LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
  // Null when the active theme is not a ColoredTheme, or when its accentColor returns -1, which
  // counts as no accent.
  private val themeAccentColor: Int?
  private val followSystemStyle: ThemeStyle
  private val lightStyle: ThemeStyle
  private val darkStyle: ThemeStyle
  private val followKeyboardStyle: KeyboardThemeStyle
  private val dimensions: TileDimensions
  // The accent color when there is one, otherwise the app's default background color; showBanner
  // also uses it as the card color.
  private val backgroundColor: Int

  init {
    val activeTheme = AppSettings.getInstance().activeTheme
    themeAccentColor =
        (activeTheme as? ColoredTheme)?.accentColor(context)?.takeIf { it != -1 }

    followSystemStyle = ThemeStyle(context)
    lightStyle = ThemeStyle(ThemeContextFactory.create(context, ThemeMode.LIGHT))
    darkStyle = ThemeStyle(ThemeContextFactory.create(context, ThemeMode.DARK))
    followKeyboardStyle = KeyboardThemeStyle(themeAccentColor)

    dimensions = TileDimensions(context)
    backgroundColor =
        themeAccentColor ?: AppContainer.get().themeSettings.defaultBackgroundColor

    // Background
    val radius = DimensionUtils.dpToPx(context, 10f).toFloat()
    val headerBg =
        GradientDrawable().apply {
          setShape(GradientDrawable.RECTANGLE)
          // The array holds x/y radius pairs in the order top-left, top-right, bottom-right,
          // bottom-left, so only the two top corners are rounded.
          cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
          setColor(backgroundColor)
        }
    binding.root.background = headerBg
  }

  // Only LIGHT takes the response's text color, passing the light style's own text color as the
  // fallback; the other modes return their prebuilt style unchanged.
  private fun resolveStyle(mode: ThemeMode, textColorHex: String?): ResolvedStyle =
      when (mode) {
        ThemeMode.FOLLOW_SYSTEM -> followSystemStyle
        ThemeMode.LIGHT ->
            lightStyle.copy(textColor = ColorUtils.parseColor(textColorHex, lightStyle.textColor))
        ThemeMode.DARK -> darkStyle
        ThemeMode.FOLLOW_KEYBOARD -> followKeyboardStyle
      }

  // The card color is a separate argument so that showBanner can pass the accent background while
  // showTiles passes the style's own card color.
  private fun applyStyle(style: ResolvedStyle, cardColor: Int) {
    binding.tvPromotedSuggestionsTitle.setTextColor(style.textColor)
    ViewStyles.tintIcon(binding.ivPromotedSuggestionsToggle, style.textColor)
    binding.vHeaderBackground.setBackgroundColor(style.backgroundColor)
    ViewStyles.setCardColor(binding.contentCardView, cardColor)
    binding.vTopDivider.setBackgroundColor(style.dividerColor)
    binding.rvAppSuggestions.setBackgroundColor(style.dividerColor)
  }

  // A new adapter is built on each call, so earlier filter state is dropped. Bottom padding is
  // applied only when adapt-theme is on and set to 0 otherwise.
  private fun setAdapter(adaptThemeEnabled: Boolean) {
    val defaultBottomPadding = if (adaptThemeEnabled) dimensions.bottomPadding else 0
    ViewStyles.setBottomPadding(binding.rvAppSuggestions, defaultBottomPadding)
    adapter =
        PromotedTilesAdapter(
                controller.scope,
                dimensions,
                { tile -> controller.onTileClicked(tile!!) },
                { controller.setKeyboardVisible() }
            )
            .apply { binding.rvAppSuggestions.adapter = this }
  }

  // Runs as the completion callback of setTiles, so the scroll and impression check happen only
  // after the adapter has taken the new tiles.
  private fun scrollToStart(layout: TileLayout) {
    // Only scrollable layouts scroll to the start and recheck impressions here.
    if (!layout.isScrollableTile()) return
    binding.rvAppSuggestions.scrollToPosition(0)
    impressionTracker.check(binding.rvAppSuggestions)
  }

  // Clearing currentLayout means the next showTiles call rebuilds the adapter.
  fun clearTiles() {
    impressionTracker.reset(binding.rvAppSuggestions)
    currentLayout = null
  }

  // Always uses the keyboard style, whatever theme mode the tiles last used, and hides the list
  // and header in favour of the banner image.
  fun showBanner(banner: AppSuggestionModel, title: String, bannerImage: Any?, response: PromotedTilesResponse?) {
    applyStyle(followKeyboardStyle, backgroundColor)
    clearTiles()
    impressionTracker.reset(binding.rvAppSuggestions)
    binding.tvPromotedSuggestionsTitle.text = title

    ViewUtils.setOnClick(binding.ivBanner) { controller.onTileClicked(banner) }

    binding.rvAppSuggestions.visibility = View.GONE
    binding.ivBanner.visibility = View.VISIBLE
    binding.vHeaderBackground.visibility = View.GONE

    // Load banner image
    Glide.with(context).load(bannerImage).into(binding.ivBanner)

    // Fall back to no background when the banner color can't be parsed.
    val bgColor: Int? = try {
      // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws on anything else,
      // so the catch is what gives the null fallback.
      Color.parseColor(banner.dkBgColor)
    } catch (e: Exception) {
      null
    }
    if (bgColor != null) {
      binding.ivBanner.setBackgroundColor(bgColor)
    } else {
      binding.ivBanner.background = null
    }

    // Dismissal reports the response's suggestions, which are null when no response was passed.
    ViewUtils.setOnClick(binding.ivPromotedSuggestionsToggle) {
      controller.trackDismissal(response?.suggestions)
    }
  }

  // The tracker is reset first, so impressions are counted again for the filtered set.
  fun filterTiles(query: String) {
    impressionTracker.reset(binding.rvAppSuggestions)
    adapter?.filter(query)
  }

  // With a null response, the layout becomes HORIZONTAL and adapt-theme is false. If the layout
  // stays the same on a later call, the adapter keeps the bottom padding it was first built with,
  // even when isAdaptThemeEnabled changes.
  fun showTiles(
      list: List<AppSuggestionModel>,
      query: String,
      title: String,
      response: PromotedTilesResponse?,
      forceTheme: ThemeMode
  ) {
    val layout = response?.layout ?: TileLayout.HORIZONTAL
    val isAdaptThemeEnabled = response?.isAdaptThemeEnabled ?: false

    // Rebind adapter only when the layout changes.
    if (currentLayout != layout) {
      setAdapter(isAdaptThemeEnabled)
    }

    // The card color comes from the resolved style, unlike showBanner.
    val style = resolveStyle(forceTheme, response?.textColor)
    applyStyle(style, style.cardColor)
    // Reset before new tiles arrive, so impressions from the previous list are not carried over.
    impressionTracker.reset(binding.rvAppSuggestions)
    binding.tvPromotedSuggestionsTitle.text = title

    binding.rvAppSuggestions.layoutManager =
        when {
          // Order matters: a layout that is both vertical and scrollable gets the grid. A span
          // count of 2 puts two tiles per row.
          layout.isVertical() -> twoColumnLayoutManager
          // Scrollable layouts that are not vertical scroll sideways; all other layouts fall
          // through to five columns.
          layout.isScrollableTile() -> horizontalLayoutManager
          else -> fiveColumnLayoutManager
        }
    // The callback's scrollToStart returns at once for non-scrollable layouts, which are handled
    // just below instead.
    adapter?.setTiles(list, query, layout, style, isAdaptThemeEnabled) {
      scrollToStart(layout)
    }
    // Non-scrollable layouts skip the tracker and report every model in list to the controller
    // directly, whatever the query filters out.
    if (!layout.isScrollableTile()) {
      binding.rvAppSuggestions.scrollToPosition(0)
      list.forEach { controller.trackImpressions(it) }
    }

    binding.ivBanner.visibility = View.GONE
    binding.rvAppSuggestions.visibility = View.VISIBLE
    // Only PRODUCT_TILES_V3 hides the header background.
    binding.vHeaderBackground.visibility =
        if (layout == TileLayout.PRODUCT_TILES_V3) View.GONE else View.VISIBLE
    // Toggle item animator using layout
    binding.rvAppSuggestions.itemAnimator =
        if (layout == TileLayout.HORIZONTAL) DefaultItemAnimator() else null
    // Stored last, so the next showTiles call compares against the layout that was just shown.
    currentLayout = layout

    ViewUtils.setOnClick(binding.ivPromotedSuggestionsToggle) {
      controller.trackDismissal(response?.suggestions)
    }
  }

  // Must be called before any other public method.
  fun setController(promotedTilesController: PromotedTilesController) {
    this.controller = promotedTilesController
  }
}
