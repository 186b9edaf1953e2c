/*
 * Plays one help video full screen from a URL passed in the launching intent, and keeps the screen
 * on while the window is shown. onCreate reads the intent extras, builds the PlayerController,
 * wires the click handlers and then calls updateContentState. updateContentState chooses between
 * an offline overlay and a thumbnail or autoplay view. A connectivity receiver, registered only
 * between onResume and onPause, updates the shared connected flag and re-runs updateContentState.
 * Starting playback also enables the feature named in the intent and can show a low-volume toast
 * once.
 */
package com.ixtebex.home.tutorials

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.ixtebex.R
import app.settings.AppSettings as AppPreferences
import app.ui.binding.ActivityHelpVideoBinding
import crash.CrashReporter as ErrorLogger
import features.Features.Feature
import player.PlayerController
import utils.ViewUtils as ViewClickHelper

class HelpVideoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHelpVideoBinding
    private lateinit var playerController: PlayerController
    private lateinit var connectivityManager: ConnectivityManager

    private var autoPlay = false
    private var volumeWarningShown = false
    private var connected = true

    private val networkReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val hasInternet = checkNetworkConnection()
                // Broadcasts that leave connectivity unchanged are dropped, so repeated events
                // with the same state do not restart playback or reload the thumbnail.
                if (hasInternet == connected) return
                connected = hasInternet
                updateContentState()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        autoPlay = intent.getBooleanExtra(EXTRA_AUTO_PLAY, false)
        binding.title.text = intent.getStringExtra(EXTRA_TITLE)
        binding.toolbarTitle.text = intent?.getStringExtra(EXTRA_TITLE)
        binding.statusText.text = "${intent.getStringExtra(EXTRA_TOGGLE_SETTING_KEY)} is active"
        // The URL extra is required: a missing one throws here, outside the try block, so the
        // error-toast path below does not handle it.
        val mediaUrl = intent.getStringExtra(EXTRA_MEDIA_URL)!!

        // Read before the final updateContentState call, so the first screen matches the current
        // network.
        connected = checkNetworkConnection()
        // On any failure the activity logs, shows a toast and finishes. The return skips the
        // listener wiring and updateContentState, which would otherwise use the uninitialized
        // playerController.
        try {
            playerController = PlayerController(this, binding.idExoPlayerView)
            playerController.load(mediaUrl, true)
        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        ViewClickHelper.setClickListener(binding.thumpLayout, this::onThumpLayoutClick)
        ViewClickHelper.setClickListener(binding.backPressBg, this::onBackClick)
        ViewClickHelper.setClickListener(binding.audioControlBg, this::onAudioControlClick)
        ViewClickHelper.setClickListener(binding.internetConnectionError, this::onErrorViewClick)

        updateContentState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unset when the player could not be created and onCreate finished early.
        if (::playerController.isInitialized) playerController.release()
    }

    override fun onPause() {
        super.onPause()
        playerController.pause()
        // Pairs with the registration in onResume, so network changes are only handled while the
        // activity is in the foreground.
        unregisterReceiver(networkReceiver)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkReceiver, filter)
    }

    private fun checkNetworkConnection(): Boolean {
        // An absent active network counts as offline, the same as one that is not connected.
        return connectivityManager.activeNetworkInfo != null &&
            connectivityManager.activeNetworkInfo!!.isConnected
    }

    private fun onThumpLayoutClick(view: View) {
        startPlayback()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onAudioControlClick(view: View) {
        toggleAudio()
    }

    // Consumes clicks on the error overlay so they don't reach the views below.
    private fun onErrorViewClick(view: View) {}

    private fun startPlayback() {
        binding.audioControlBg.visibility = View.VISIBLE
        binding.thumpLayout.visibility = View.GONE

        // Automatically turn on feature when we play a help video.
        Feature.fromId(intent?.getStringExtra(EXTRA_FEATURE_ID))?.let {
            AppPreferences.instance().setFeatureEnabled(it, true)
        }

        // The flag limits the warning to once per activity instance, even though startPlayback
        // runs again after each reconnection when autoPlay is set.
        if (!volumeWarningShown &&
            PlayerController.isVolumeBelow(25, applicationContext)
        ) {
            Toast.makeText(this, "Please turn the volume up", Toast.LENGTH_SHORT).show()
            volumeWarningShown = true
        }
        playerController.play()
    }

    /**
     * Both branches hide the audio control, which only startPlayback makes visible again. After a
     * reconnect without autoPlay, the user has to tap the thumbnail again to play.
     */
    private fun updateContentState() {
        if (!connected) {
            binding.internetConnectionError.visibility = View.VISIBLE
            binding.audioControlBg.visibility = View.INVISIBLE
            playerController.pause()
        } else {
            binding.internetConnectionError.visibility = View.GONE
            binding.audioControlBg.visibility = View.INVISIBLE
            binding.thumpLayout.visibility = View.VISIBLE
            if (autoPlay) {
                startPlayback()
            } else {
                // The thumbnail comes from an int resource extra and falls back to the bundled
                // drawable when none is given.
                Glide.with(this).load(intent.getIntExtra(EXTRA_THUMBNAIL, R.drawable.rollmic_video_thumbnail))
                    .into(binding.thumbnail)
            }
        }
    }

    private fun toggleAudio() {
        val isAudioEnabled = playerController.isAudioEnabled()
        playerController.setAudioEnabled(!isAudioEnabled)

        // The icon is chosen from the state before the toggle. For example, audio that was on
        // (true) is now muted and shows ic_audiocontrol_btn.
        val iconId =
            if (isAudioEnabled) R.drawable.ic_audiocontrol_btn else R.drawable.ic_audioclose_btn
        Glide.with(this).load(iconId).into(binding.audioIcon)
    }

    companion object {
        /**
         * These keys are for the launching intent. The URL has no fallback, while a missing title
         * simply leaves the text empty.
         */
        private const val EXTRA_AUTO_PLAY = "auto_play"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_TOGGLE_SETTING_KEY = "feature_key"
        private const val EXTRA_MEDIA_URL = "url"
        private const val EXTRA_FEATURE_ID = "feature_id"
        private const val EXTRA_THUMBNAIL = "thumbnail"
    }
}
