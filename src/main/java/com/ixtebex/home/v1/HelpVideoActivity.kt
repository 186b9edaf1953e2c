/*
 * Shows a help video screen: it reads the title, feature key and url extras, builds a
 * VideoPlayerController on the player view and loads the url, or shows a toast and finishes if
 * that throws. A thumbnail with a play button is shown first, and tapping play swaps in the player
 * and audio control and starts playback. While the activity is resumed, a connectivity receiver
 * shows an error view and pauses playback when no network is connected. Playback pauses in
 * onPause, and the controller is released in onDestroy if it was created.
 */
package com.ixtebex.home.v1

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
import w9.VideoPlayerController
import y7.HelpVideoBinding

class HelpVideoActivity : AppCompatActivity() {

    private lateinit var binding: HelpVideoBinding
    private lateinit var playerController: VideoPlayerController

    /**
     * Starts unmuted and is flipped by toggleAudio, which uses it to choose both the icon and the
     * state passed to the controller.
     */
    private var muted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = HelpVideoBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.headerText.text = intent.getStringExtra("title")
        // A missing extra is turned into the text null by string concatenation.
        binding.featureText.text = intent.getStringExtra("feature_key") + " is active"
        // This runs before the try block, so a missing url throws here instead of reaching the
        // toast fallback.
        val url = intent.getStringExtra("url")!!

        // Returning from the catch skips wiring the buttons, so no click handler runs against a
        // controller that failed to load.
        try {
            this@HelpVideoActivity.playerController = VideoPlayerController(
                this@HelpVideoActivity,
                binding.idExoPlayerVIew
            )

            playerController.load(url)
        } catch (e: Exception) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        binding.interactions()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The controller may never be assigned when onCreate finishes early, so release runs only
        // after the check.
        if (::playerController.isInitialized) {
            playerController.release()
        }
    }

    private fun HelpVideoBinding.interactions() {
        Glide.with(this@HelpVideoActivity).load(R.drawable.play).into(playIcon)

        playButton.setOnClickListener { onPlayClick(it) }
        backButton.setOnClickListener { onBackClick(it) }
        audioButton.setOnClickListener { onAudioClick(it) }
    }

    private fun closeScreen() {
        finish()
    }

    private fun onPlayClick(view: View) {
        showPlayer(intent?.getStringExtra("title"))
    }

    private fun onBackClick(view: View) {
        closeScreen()
    }

    private fun onAudioClick(view: View) {
        toggleAudio()
    }

    override fun onPause() {
        super.onPause()

        playerController.pause()
        // This unregisters the receiver registered in onResume, so it only listens while the
        // activity is resumed.
        unregisterReceiver(connectivityReceiver)
    }

    override fun onResume() {
        super.onResume()

        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(connectivityReceiver, intentFilter)
    }

    private fun showPlayer(title: String?) {
        binding.thumpLayout.visibility = View.GONE
        binding.idExoPlayerVIew.visibility = View.VISIBLE
        binding.audioControl.visibility = View.VISIBLE
        binding.titleText.text = title
        // The title starts fully transparent and fades to opaque over 300 ms.
        binding.titleText.alpha = 0.0f
        binding.titleText.animate().alpha(1f).setDuration(300).start()
        val volume = 25
        // The toast is only a warning, and playback still starts when the controller reports
        // volume below 25.
        if (playerController.isVolumeBelow(volume)) {
            Toast.makeText(this@HelpVideoActivity, "Please turn the volume up", Toast.LENGTH_SHORT)
                .show()
        }
        playerController.play()
    }

    private fun toggleAudio() {
        muted = !muted
        if (muted) {
            Glide.with(this).load(R.drawable.sound_off).into(binding.audioControl)
        } else {
            Glide.with(this).load(R.drawable.sound_on).into(binding.audioControl)
        }

        playerController.setMuted(muted)
    }

    // Hides the player and shows the error view while offline
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            // When the connection returns, the thumbnail comes back rather than the player, so the
            // user must tap play again to resume.
            if (netInfo != null && netInfo.isConnected) {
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

}
