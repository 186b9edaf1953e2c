/*
 * Plays a help video from the "url" extra behind a thumbnail screen. onCreate builds a
 * PlayerController and prepares the URL, or shows a toast and closes if that throws. Tapping the
 * thumbnail swaps in the player, marks the "feature_id" extra as seen and starts playback, but
 * only while a network is connected. A connectivity receiver, registered in onResume and
 * unregistered in onPause, pauses and hides the player when the connection drops. The mute flag is
 * kept across taps and mirrored into both the icon and the player.
 */
package com.ixtebex.home.v2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.bumptech.glide.Glide
import com.ixtebex.R
import utils.ClickUtils
import databinding.ActivityHelpVideoBinding
import player.PlayerController
import androidx.appcompat.app.AppCompatActivity
import settings.SettingsStore

class HelpVideoActivity : AppCompatActivity() {

    private lateinit var playerController: PlayerController
    private lateinit var binding: ActivityHelpVideoBinding

    private var audioMuted = false

    /**
     * The receiver lives only between onResume and onPause, so it reacts to network changes only
     * while the screen is in the foreground.
     */
    private val connectivityReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = cm.activeNetworkInfo

                // On reconnect only the thumbnail comes back, and the player stays hidden until
                // the user taps it again.
                if (info != null && info.isConnected) {
                    binding.internetConnectionError.visibility = View.GONE
                    binding.thumpLayout.visibility = View.VISIBLE
                } else {
                    binding.internetConnectionError.visibility = View.VISIBLE
                    binding.idExoPlayerVIew.visibility = View.GONE
                    binding.audioControl.visibility = View.GONE
                    playerController.pause()
                }
            }
        }

    private fun closeScreen() {
        finish()
    }

    /**
     * Read fresh on each access: true only when an active network exists and reports itself
     * connected.
     */
    private val isInternetConnected: Boolean
        get() {
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

            return (
                connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!
                    .isConnected
                )
        }

    private fun onThumbnailClicked(view: View) {
        startPlayback(intent?.getStringExtra("title"), intent?.getStringExtra("feature_id"))
    }

    private fun onBackClicked(view: View) {
        closeScreen()
    }

    private fun onAudioToggleClicked(view: View) {
        toggleAudio()
    }

    private fun startPlayback(title: String?, featureId: String?) {
        // Without a connection the tap does nothing and the thumbnail stays in place.
        if (isInternetConnected) {
            binding.thumpLayout.visibility = View.GONE
            binding.idExoPlayerVIew.visibility = View.VISIBLE
            binding.audioControl.visibility = View.VISIBLE
            binding.titleLabel.text = title
            SettingsStore.getInstance().putBoolean(featureId, true)
            // The title is reset to fully transparent and then faded in over 300 ms each time
            // playback starts.
            binding.titleLabel.alpha = 0f
            binding.titleLabel.animate().alpha(1f).setDuration(300L).start()
            // The toast is only a warning, and playback still starts below it.
            if (playerController.isVolumeLow(25)) {
                Toast.makeText(
                    this,
                    "Please turn the volume up",
                    Toast.LENGTH_SHORT,
                ).show()
            }
            playerController.play()
        }
    }

    private fun toggleAudio() {
        // The flag flips before the icon is chosen, so the first tap turns false into true, loads
        // the mute icon and mutes the player.
        audioMuted = !audioMuted
        if (audioMuted) {
            Glide.with(this).load(R.drawable.ic_video_mute).into(binding.audioControl)
        } else {
            Glide.with(this).load(R.drawable.ic_video_unmute).into(binding.audioControl)
        }
        playerController.setAudioMuted(audioMuted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityHelpVideoBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The screen stays on for as long as this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.titleText.text = intent.getStringExtra("title")
        // Kotlin's string template turns a missing "feature_key" extra into the text "null is
        // active".
        binding.featureText.text =
            "${intent.getStringExtra("feature_key")} is active"

        val videoUrl = intent.getStringExtra("url") as String
        // When no "thumbnail" extra is given, this drawable is used instead.
        val thumbnail = intent.getIntExtra("thumbnail", R.drawable.english_keys_shortcut)

        // Any exception from building the controller or preparing the URL ends the screen here.
        try {
            val exoPlayerView = binding.idExoPlayerVIew
            playerController = PlayerController(this, exoPlayerView)
            playerController.prepare(videoUrl)
        } catch (e: Exception) {
            Toast
                .makeText(this, "Something went wrong", Toast.LENGTH_LONG)
                .show()
            closeScreen()
            // Returning here skips the thumbnail load and all click listeners, because the
            // activity is already finishing.
            return
        }

        Glide.with(this).load(thumbnail).into(binding.thumbnailImage)

        ClickUtils.setOnClick(binding.thumbnail, this::onThumbnailClicked)
        ClickUtils.setOnClick(binding.backPressBg, this::onBackClicked)
        ClickUtils.setOnClick(binding.audioControlBg, this::onAudioToggleClicked)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate can throw before playerController is assigned, so it is released only when it
        // was actually created.
        if (::playerController.isInitialized) playerController.release()
    }

    override fun onPause() {
        super.onPause()
        playerController.pause()
        unregisterReceiver(connectivityReceiver)
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(connectivityReceiver, intentFilter)
    }

    companion object
}
