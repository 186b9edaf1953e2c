/*
 * Checks the voice-typing explainer against a recognizer faked as a broadcast receiver. When the
 * recognizer lists en-US, the page offers the install link and the microphone permission. When it
 * lists only another language, the page reports no support and the stored setting becomes false.
 */
package com.example.android.softkeyboard.Activities

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.speech.RecognizerIntent
import android.view.View
import android.widget.TextView
import app.settings.AppSettings
import com.example.android.softkeyboard.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VoiceTypingExplainerActivityTest {
  private val app = RuntimeEnvironment.getApplication()

  /** Answers the language check as a recognizer that knows the given languages. */
  private fun recognizer(vararg languages: String) = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      getResultExtras(true).putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, arrayListOf(*languages))
    }
  }

  @Test
  fun itOffersTheGoogleAppAndTheMicrophoneWhereVoiceIsSupported() {
    // Support is marked available first. With the install button visible, the open button stays
    // gone, and clicking install starts the store listing.
    AppSettings.getInstance().setVoiceSupportAvailable(true)
    app.registerReceiver(recognizer("en-US"), IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), Context.RECEIVER_EXPORTED)
    val activity = Robolectric.buildActivity(VoiceTypingExplainerActivity::class.java).setup().get()
    val install = activity.findViewById<View>(R.id.google_install)
    assertEquals(View.VISIBLE, install.visibility)
    assertEquals(View.GONE, activity.findViewById<View>(R.id.open_google).visibility)
    install.performClick()
    assertEquals("market://details?id=com.google.android.googlequicksearchbox", shadowOf(activity).nextStartedActivity.dataString)

    // The microphone row asks for the permission; once it is granted voice typing shows enabled.
    val permission = activity.findViewById<View>(R.id.allow_permission)
    assertEquals(View.VISIBLE, permission.visibility)
    // The permission is granted before the click, and the click must then leave the status text
    // showing voice typing as enabled.
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    permission.performClick()
    assertEquals("Voice typing is enabled", activity.findViewById<TextView>(R.id.voice_status_text).text)
  }

  @Test
  fun aRecognizerWithoutTheLanguageMeansVoiceTypingIsNotSupported() {
    app.registerReceiver(recognizer("hi-IN"), IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), Context.RECEIVER_EXPORTED)
    val activity = Robolectric.buildActivity(VoiceTypingExplainerActivity::class.java).setup().get()
    assertEquals("Voice typing not supported", activity.findViewById<TextView>(R.id.voice_status_text).text)
    assertEquals(false, AppSettings.getInstance().isVoiceSupportAvailable)
  }
}
