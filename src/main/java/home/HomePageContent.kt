/*
 * Shows the keyboard layout choices as a two-column grid where each cell is a live keyboard
 * preview above a title bar, and the selected cell gets a border, a corner triangle with a check
 * icon and a filled title. The grid composable observes the selected layout, scrolls to it
 * whenever the IME becomes visible, and passes the modifier and theme LiveData down to each cell.
 * Each cell observes the theme, derives its preview height from the available width, and hands
 * rendering to InputLayoutPreview, which hosts a LayoutPreview view and rebinds it with the
 * current modifiers. Clicking either the preview or the title calls the callback with that item,
 * and the highlight moves only when selectedInputLayout emits the new value.
 */
package home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LiveData
import app.keyboard.cache.KeyboardCache
import app.resources.Styleables
import common.ui.composables.clickableWithoutHaptics as customClickable
import common.ui.composables.keyboardThemeColor
import home.HomePageViewModel.KeyboardModifiers
import home.HomePageViewModel.LayoutItem
import home.HomePageViewModel.ThemeKey

/**
 * The clip, border and background of a cell all use this one shape so their rounded edges line up.
 */
private val cornerShape = RoundedCornerShape(7.dp)

@Composable
fun HomeInputLayoutSelectorContent(
  keyboardModifiers: LiveData<KeyboardModifiers>,
  keyboardCacheHolder: KeyboardCache,
  themeKey: LiveData<ThemeKey>,
  selectedInputLayout: LiveData<LayoutItem>,
  onClickItem: (LayoutItem) -> Unit,
  isImeVisible: State<Boolean>,
  maxWidth: Int,
  layoutsToShow: List<LayoutItem>,
) {
  val selectedLayout by selectedInputLayout.observeAsState()
  val lazyGridState = rememberLazyGridState()
  // The effect restarts each time the IME visibility flips but scrolls only on show, using the
  // selection known at that moment, so a selection change while the IME stays visible does not
  // scroll again. indexOf relies on LayoutItem equality and gives -1 when nothing is selected or
  // the selection is not in the list, in which case no scroll happens.
  LaunchedEffect(isImeVisible.value) {
    if (isImeVisible.value) {
      val selectedIdx = layoutsToShow.indexOf(selectedLayout)
      if (selectedIdx != -1) lazyGridState.animateScrollToItem(selectedIdx)
    }
  }

  // Padding comes before background in the chain, so the white rounded panel is drawn inside the
  // outer padding rather than under it.
  LazyVerticalGrid(
    modifier =
      Modifier.padding(
          start = dimensionResource(R.dimen.home_page_content_padding),
          top = dimensionResource(R.dimen.home_page_content_padding_top),
          end = dimensionResource(R.dimen.home_page_content_padding),
          bottom = dimensionResource(R.dimen.home_page_content_padding),
        )
        .background(
          color = Color.White,
          shape = RoundedCornerShape(dimensionResource(R.dimen.home_page_content_background)),
        ),
    columns = GridCells.Fixed(2),
    state = lazyGridState,
    contentPadding = PaddingValues(
      12.dp,
      dimensionResource(R.dimen.input_layout_item_spacing),
      12.dp,
      dimensionResource(R.dimen.input_layout_item_spacing),
    ),
    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.input_layout_item_spacing)),
    verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.input_layout_item_spacing)),
  ) {
    // Keying by id keeps each cell's remembered interaction sources and hosted view attached to
    // its layout when the list changes, so ids must be unique within layoutsToShow.
    items(
      items = layoutsToShow,
      key = { it.id },
      itemContent = { layoutItem ->
          val isLayoutSelected = selectedLayout == layoutItem
          HomeInputLayoutSelectorItem(
            keyboardModifiers,
            keyboardCacheHolder,
            themeKey,
            layoutItem,
            onClickItem,
            isLayoutSelected,
            maxWidth,
          )
        }
    )
  }
}

@Composable
fun HomeInputLayoutSelectorItem(
  keyboardModifiers: LiveData<KeyboardModifiers>,
  keyboardCacheHolder: KeyboardCache,
  themeKey: LiveData<ThemeKey>,
  inputMode: LayoutItem,
  onClick: (LayoutItem) -> Unit,
  isSelected: Boolean,
  maxWidth: Int,
) {
  val theme: ThemeKey? by themeKey.observeAsState()

  val density = LocalDensity.current
  val spacing = dimensionResource(R.dimen.input_layout_item_spacing)
  // The width is reduced by three spacings and halved for two columns. For example, with maxWidth
  // 1080 and a spacing of 22px, the result is (1080 - 66) / 2 = 507, and that value becomes the
  // preview height.
  val itemWidthPx =
    remember(maxWidth, density.density) {
      (maxWidth - with(density) { spacing.toPx() } * 3) / 2
    }

  val title = inputMode.getTitle2(LocalContext.current)

  // Until the theme LiveData has a value there is no themed context, so the highlight colour falls
  // back to the app resource.
  val themedContext: Context? = theme?.getThemedContext(LocalContext.current)
  val selectedColor = keyboardThemeColor(themedContext, Styleables.selectedLayoutBackground)
    ?: colorResource(R.color.selected_layout_background)
  // Merging descendants makes the preview and the title one accessibility node that carries the
  // selected state and the title text.
  Column(modifier = Modifier.semantics(mergeDescendants = true) {
    selected = isSelected
    // TODO: How to send n of m semantics?
    contentDescription = "$title"
  }) {
    // The preview is clipped before the border is drawn, and its click has no indication, so only
    // the title bar below shows a ripple.
    Box(
      modifier = Modifier.clip(cornerShape)
        .then(if (isSelected) Modifier.border(width = 3.dp, color = selectedColor, shape = cornerShape) else Modifier)
        .customClickable(
          interactionSource = remember { MutableInteractionSource() },
          indication = null,
          onClick = { onClick(inputMode) },
        )
    ) {
      InputLayoutPreview(
        keyboardModifiers,
        keyboardCacheHolder,
        inputMode,
        themeKey = theme,
        height = itemWidthPx,
      )
      // The overlay is declared after the preview in the same Box, so it draws on top of the
      // keyboard image.
      if (isSelected) SelectedOverlay(selectedColor)
    }
    Row(
      modifier = Modifier.fillMaxWidth()
        .padding(top = 4.dp)
        .requiredHeight(32.dp)
        .clip(cornerShape)
        .then(
          if (isSelected) {
            // When selected, the title bar is filled with the highlight colour, which is why the
            // text below switches to white; otherwise it gets only a neutral outline.
            Modifier.background(color = selectedColor, shape = cornerShape)
          } else {
            Modifier.border(
              width = 1.dp,
              color = colorResource(R.color.neutral),
              shape = cornerShape,
            )
          }
        )
        .customClickable(
          interactionSource = remember { MutableInteractionSource() },
          indication = ripple(color = colorResource(R.color.warning)),
          onClick = { onClick(inputMode) },
        ),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(
        text = title,
        fontSize = 16.sp,
        style = TextStyle(
          color = if (isSelected) Color.White else Color.Black,
        ),
      )
    }
  }
}

/**
 * The BoxScope receiver is needed so the overlay can align itself to the preview's bottom-end
 * corner.
 */
@Composable
private fun BoxScope.SelectedOverlay(selectedColor: Color) {
  // Background overlay
  Box(
    modifier = Modifier.size(62.dp)
      .background(
        color = selectedColor,
        shape =
          GenericShape { size, _ ->
            // Triangle filling the bottom-right half of the box
            moveTo(size.width, 0f)
            // The path runs from top-right to bottom-right to bottom-left, and filling closes it
            // into a right triangle that covers the lower-right half of the 62dp square.
            lineTo(size.width, size.height)
            lineTo(x = 0f, y = size.height)
          },
      )
      .align(Alignment.BottomEnd),
  ) {
    // The white check icon sits 6dp in from the corner so it stays inside the triangle.
    Image(
      painter = painterResource(R.drawable.selected_icon),
      contentDescription = null,
      modifier =
        Modifier.padding(
            end = 6.dp,
            bottom = 6.dp,
          )
          .size(24.dp)
          .align(Alignment.BottomEnd),
      colorFilter = ColorFilter.tint(Color.White),
    )
  }
}

@Composable
fun InputLayoutPreview(
   keyboardModifiers: LiveData<KeyboardModifiers>,
   keyboardCacheHolder: KeyboardCache,
   inputMode: LayoutItem,
   themeKey: ThemeKey?,
   height: Float,
) {
  // The state is observed before the early returns, and until both a theme and modifiers exist
  // nothing is emitted, which leaves the cell empty.
  val keyboard = keyboardModifiers.observeAsState()
  val context = LocalContext.current
  if (themeKey == null) return
  val modifiers = keyboard.value ?: return

  // LayoutPreview receives the theme and height only when it is constructed, so a change to either
  // discards the view and runs the factory again. The update block runs after creation and on each
  // modifier change, passing the height truncated to whole pixels.
  key(themeKey, height) {
    AndroidView(
      factory = {
        LayoutPreview(
          themeKey,
          context,
          height,
          layoutItemId = inputMode,
          keyboardCacheHolderHolder = keyboardCacheHolder,
        )
      },
      modifier =
        Modifier.fillMaxWidth().focusable(false),
      update = { view ->
        view.bind(modifiers, height.toInt())
      },
    )
  }
}
