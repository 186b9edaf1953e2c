/*
 * Builds the theme picker activity and walks one session through it. It switches to the Photo tab,
 * turns key borders on, resets to the default theme through the confirmation dialog, and picks an
 * image from a tile, which starts the crop screen. Pages are found by the FragmentPagerAdapter tag
 * android:switcher:<pager id>:<position>. The main looper is drained after each step that posts
 * work.
 */
package com.example.android.softkeyboard.Activities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.settings.AppSettings
import com.example.android.softkeyboard.R
import com.google.android.material.tabs.TabLayout
import com.ixtebex.themes.custom.PhotoThemeCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import theme.photo.PhotoThemeFragment
import themes.ThemeManager

@RunWith(RobolectricTestRunner::class)
class ThemeSelectTest {
  @Test
  fun tabsSwitchPagesTheBorderSwitchStoresTheSettingResetRestoresTheDefaultAndAPickedImageOpensTheCropScreen() {
    val settings = AppSettings.getInstance()
    // Starting from dark with borders off makes each later change visible: the switch click must
    // turn borders on, and reset must leave a default theme.
    settings.setActiveTheme(ThemeManager.getTheme("dark"))
    settings.setKeyBorder(false)
    val activity = Robolectric.buildActivity(ThemeSelect::class.java).setup().get()
    val idle = { shadowOf(Looper.getMainLooper()).idle() }
    val pager = activity.findViewById<ViewPager>(R.id.pager)
    val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
    assertEquals(listOf("Themes", "Photo"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    tabs.getTabAt(1)!!.view.performClick()
    idle()
    assertEquals(1, pager.currentItem)
    assertTrue(activity.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:1") is PhotoThemeFragment)

    activity.findViewById<SwitchCompat>(R.id.key_border_switch).performClick()
    assertTrue(settings.isKeyBorder)

    activity.findViewById<android.view.View>(R.id.create_theme).performClick()
    (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
    assertTrue(settings.activeTheme.isDefault)

    tabs.getTabAt(0)!!.view.performClick()
    idle()
    val tiles = activity.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.pager}:0")!!.view as RecyclerView
    // Tile position 1 on the Themes page starts a chooser for result. Answering it with an image
    // URI must start the crop activity, carrying that URI as a string extra.
    tiles.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    val pick = shadowOf(activity).nextStartedActivityForResult
    assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://images/1")))
    val crop = shadowOf(activity).nextStartedActivityForResult
    assertEquals(PhotoThemeCropActivity::class.java.name, crop.intent.component!!.className)
    assertEquals("content://images/1", crop.intent.getStringExtra("extra_file_path"))
    // The picker stays open while the crop screen runs.
    assertFalse(activity.isFinishing)
  }
}
