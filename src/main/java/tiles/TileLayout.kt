package tiles

/** How the promoted apps panel lays out its tiles. */
enum class TileLayout {
  HORIZONTAL,
  VERTICAL,
  PRODUCT_TILES_V3;

  /** A single row the user scrolls sideways. */
  fun isScrollableTile() = this == HORIZONTAL

  fun isVertical() = this == VERTICAL
}
