/*
 * Covers PremiumfeaturesActivity when no purchase exists. The locked section stays shown and the
 * unlocked one stays hidden. The buy button and the restore menu item each end in a failure toast.
 * The FAQ menu item opens WebViewActivity on the help site's premium page. Toolbar items are fired
 * through the menu with performIdentifierAction, which dispatches a menu item the same way a tap
 * does.
 */
package com.ixtebex.premium

import android.view.View
import android.webkit.WebView
import com.example.android.softkeyboard.Activities.WebViewActivity
import com.google.android.material.appbar.MaterialToolbar
import com.ixtebex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PremiumfeaturesActivityTest {

  @Test
  fun thePageStaysLockedWithoutAPurchaseAndItsMenuRestoresAndOpensTheFaq() {
    val activity = Robolectric.buildActivity(PremiumfeaturesActivity::class.java).setup().get()
    val locked = activity.findViewById<View>(R.id.locked_section)
    assertEquals(View.VISIBLE, locked.visibility)
    assertEquals(View.GONE, activity.findViewById<View>(R.id.unlocked_section).visibility)

    activity.findViewById<View>(R.id.buy_button).performClick()
    // In this test the buy flow ends in this toast, and the locked section stays shown afterwards.
    assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast())
    assertEquals(View.VISIBLE, locked.visibility)

    val menu = activity.findViewById<MaterialToolbar>(R.id.toolbar).menu
    menu.performIdentifierAction(R.id.menu_restore_purchases, 0)
    // Restoring with no active purchase also ends in a toast.
    assertEquals("Failed, make sure you have an active purchase", ShadowToast.getTextOfLatestToast())
    menu.performIdentifierAction(R.id.menu_faq, 0)
    // Only the target class is checked here; the second test follows the same intent into the web
    // view.
    assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
  }

  @Test
  fun theFaqOpensTheHelpSitesPremiumPage() {
    val activity = Robolectric.buildActivity(PremiumfeaturesActivity::class.java).setup().get()
    activity.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_faq, 0)
    val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
    // The WebView shadow's lastLoadedUrl gives the requested URL without any network access.
    assertEquals("https://help.example/keyboard/premium", shadowOf(page.requireViewById<WebView>(R.id.webview)).lastLoadedUrl)
  }
}
