/*
 * Drives the promoted tiles panel inside the keyboard from the JSON served under the
 * promoted_tiles flag. openPanel selects the panel through the keyboard switcher and drains the
 * main looper. logged picks analytics events out of Robolectric's log under the Analytics tag by
 * name prefix. The test serves three tiles and narrows them with typed text. It then clicks a tile
 * and dismisses the panel. Finally it serves a banner item and reopens the panel.
 */
package com.ixtebex.promotedtiles

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.experiments.serveFlags
import app.ime.KeyboardOnEditor
import app.keyboard.SetupPresenter
import com.ixtebex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The promoted apps panel from the keyboard, showing the "promoted_tiles" flag's response. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class PromotedTilesControllerTest {
  private val ime = KeyboardOnEditor()

  private fun openPanel() {
    ime.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.PROMOTED_APP)
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun logged(event: String) = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith(event) }

  @Test
  fun panelShowsTilesFiltersThemAsTheUserTypesLogsImpressionsAndClicksAndShowsABanner() {
    // Only the first tile has an rurl, the link that opens when that tile is clicked.
    serveFlags("promoted_tiles" to """{"layout":"HORIZONTAL","suggestions":[{"brand":"ShopKart","rurl":"https://shop.example/"},{"brand":"Ride Now"},{"brand":"Shoe Box"}]}""")
    ime.open()
    openPanel()
    val tiles = ime.input.findViewById<RecyclerView>(R.id.rvAppSuggestions)
    assertTrue(tiles.isShown)
    assertEquals(3, tiles.childCount)
    // One shown event is logged per visible tile.
    assertEquals(3, logged("promoted_tile_shown").size)

    // Committing "Sho" should narrow the list to the two brands whose names begin with those
    // letters.
    ime.service.currentInputConnection.commitText("Sho", 1)
    // The selection update is what the service reacts to, and its new cursor at 3,3 sits at the
    // end of the three committed letters.
    ime.service.onUpdateSelection(0, 0, 3, 3, -1, -1)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(2, tiles.adapter!!.itemCount)

    tiles.getChildAt(0).performClick()
    // The click event carries the brand as a map in its message.
    assertEquals(listOf("promoted_tile_clicked {brand=ShopKart}"), logged("promoted_tile_clicked"))
    val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW to "https://shop.example/", opened.action to opened.dataString)

    // The toggle closes the panel and brings back the keys, logging one dismissal.
    ime.input.findViewById<View>(R.id.ivPromotedSuggestionsToggle).performClick()
    assertEquals(1, logged("promoted_tiles_dismissed").size)
    assertTrue(!tiles.isShown && ime.keys.isShown)

    // An item whose item_type is banner shows the banner view in place of the tile list.
    serveFlags("promoted_tiles" to """{"suggestions":[{"brand":"Big Sale","item_type":"banner","dk_bg_color":"#FF5722"}]}""")
    openPanel()
    assertTrue(ime.input.findViewById<View>(R.id.ivBanner).isShown && !tiles.isShown)
  }
}
