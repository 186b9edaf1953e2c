/*
 * Shows a help screen that plays a Lottie animation named by the "lottieAssetName" extra, under a
 * title and subtitle taken from other extras. One second after creation it marks the "featureId"
 * extra as seen in the settings store and starts playback. Tapping the animation pauses or resumes
 * it. The replay icon is hidden while the animation runs and shown when it is paused, ends or is
 * cancelled. Any pending delayed start is dropped in onDestroy.
 */
package com.ixtebex.home.v2

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import databinding.ActivityHelpLottieBinding
import app.settings.AppSettings as SettingsStore

class HelpLottieActivity : AppCompatActivity() {

    lateinit var binding: ActivityHelpLottieBinding

    private val delayHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityHelpLottieBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val lottieAssetName = intent.getStringExtra("lottieAssetName")
        binding.animationView.setAnimation(lottieAssetName)

        binding.closeButton.setOnClickListener(this::onCloseClicked)
        binding.titleText.text = intent.getStringExtra("title")
        binding.subtitleText.text = intent.getStringExtra("subTitle")
        val featureId = intent.getStringExtra("featureId")

        binding.animationView.setOnClickListener(this::togglePlayback)

        binding.animationView.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.ivReplay.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.ivReplay.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                    binding.ivReplay.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            },
        )

        // Hidden here so the icon stays off during the one-second wait before playback begins.
        binding.ivReplay.visibility = View.GONE

        // The seen flag is written only when this delayed start runs, so closing the screen within
        // 1000 ms leaves the feature unmarked.
        delayHandler
            .postDelayed({ onDelayedStart(featureId) }, 1000L)
    }

    override fun onDestroy() {
        // A null token removes every pending callback, so onDelayedStart cannot touch the binding
        // after the activity is destroyed.
        delayHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // Marks the feature as seen and starts the animation.
    private fun onDelayedStart(featureId: String?) {
        SettingsStore.getInstance().putBoolean(featureId, true)
        binding.animationView.playAnimation()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * Uses the view's own isAnimating state, so a tap while playing pauses and shows the icon, and
     * any other tap resumes from the current frame and hides it.
     */
    private fun togglePlayback(view: View) {
        if (binding.animationView.isAnimating) {
            binding.animationView.pauseAnimation()
            binding.ivReplay.visibility = View.VISIBLE
        } else {
            binding.animationView.resumeAnimation()
            binding.ivReplay.visibility = View.GONE
        }
    }
}
