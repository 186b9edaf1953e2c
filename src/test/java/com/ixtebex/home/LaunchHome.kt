package com.ixtebex.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.ixtebex.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the home screen the way the setup wizard does, with its two extras. */
fun launchHome(initialAction: Int = -1, referringScreen: Int = 0): ActivityController<HomeActivity> {
  val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
    .putExtra("referring_screen", referringScreen)
    .putExtra("initial_action", initialAction)
  return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also { shadowOf(Looper.getMainLooper()).idle() }
}

/** The settings' navigation host on the home screen. */
fun HomeActivity.settingsHost(): NavHostFragment = supportFragmentManager.findFragmentById(R.id.home_settings) as NavHostFragment

/** Goes to a settings destination and returns the fragment shown there. */
fun HomeActivity.openSettings(destination: Int, args: Bundle? = null): Fragment {
  findViewById<View>(R.id.home_tab_settings).performClick()
  settingsHost().navController.navigate(destination, args)
  shadowOf(Looper.getMainLooper()).idle()
  return settingsHost().childFragmentManager.fragments.last()
}
