/*
 * Shows an AI writing-assistant panel inside a FrameLayout and switches its sub-layouts to match
 * each WritingAssistantState that a WritingAssistantController pushes to it. setController must be
 * called first, because it stores the controller, builds both pager adapters and wires every click
 * handler. After that, bindState registers renderState as the controller's state callback. Every
 * rendered state sets which panels are visible, fills in that state's texts and button actions,
 * and then refreshes the free-attempts counter or pro badge from SubscriptionManager. User actions
 * on options, prompts and buttons go back to the controller, which answers with new states through
 * the same callback.
 */
package com.ixtebex.writingassistant

import analytics.Analytics
import events.AnalyticsEvent
import tracking.EventLogger
import tracking.TrackingEvent as LogEvent
import app.resources.DrawableIds
import app.resources.StringIds
import databinding.WritingAssistantScreenBinding
import utils.ActivityUtils
import utils.onPlainClick
import utils.onPrimaryClick
import utils.dp
import app.theme.KeyboardTheme as ThemeProvider
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.ixtebex.billing.BillingManager as SubscriptionManager
import com.ixtebex.common.ui.SmoothScrollByOffsetLinearLayoutManager
import writing.assistant.OptionsAdapter
import writing.assistant.SuggestionPagerAdapter
import writing.assistant.WritingOption

class WritingAssistantScreen
    @JvmOverloads
    constructor(cxt: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(cxt, attrs, defStyleAttr) {
        // Passing true for attachToParent inflates the layout straight into this FrameLayout, so
        // no separate addView call is needed.
        private val binding = WritingAssistantScreenBinding.inflate(LayoutInflater.from(cxt), this, true)
        // These lateinit fields stay unset until setController runs, so calling bindState,
        // updateSelectedOption or resetToStart earlier throws
        // UninitializedPropertyAccessException.
        private lateinit var controller: WritingAssistantController
        private lateinit var writingAssistantPager: SuggestionsPagerAdapter
        private lateinit var writingAssistantExamplesPager: SuggestionPagerAdapter
        // The adapter is built during construction, but its lambda reads controller only when an
        // option is tapped, so controller does not need to be set when the adapter is created.
        private val writingOptionsAdapter =
            OptionsAdapter { newSelectedOption: WritingOption ->
                controller.changeOption(newSelectedOption, true)
                // fromClick = true makes the list scroll with animation to the newly chosen
                // option.
                updateSelectedOption(true)
            }

        // Syncs the options list and the examples pager with controller.currentOption: the adapter
        // marks that option and returns its position.
        fun updateSelectedOption(fromClick: Boolean) {
            val index = writingOptionsAdapter.selectOption(controller.currentOption)
            // -1 means the current option is not in the adapter, so the list is not scrolled, but
            // the examples pager is still updated below.
            if (index != -1) {
                // A user tap gets an animated scroll, while programmatic syncs such as bindState
                // jump straight there without animation.
                if (fromClick) {
                    binding.rvWritingOptions.smoothScrollToPosition(index)
                } else {
                    binding.rvWritingOptions.scrollToPosition(index)
                }
            }
            writingAssistantExamplesPager.scrollToSelected()
        }

        // Call this after setController: it routes every later controller state to renderState and
        // then positions the options list on the current option without animation.
        fun bindState() {
            controller.setStateChangeCallback { state -> renderState(state) }
            updateSelectedOption(false)
        }

        // Besides closing the composer through the controller, this jumps the options list back to
        // its first item without animation.
        fun resetToStart() {
            controller.closeComposer()

            binding.rvWritingOptions.scrollToPosition(0)
        }

        // Each call builds new pager adapters bound to the given controller and attaches the page
        // indicators to them, so the indicators always follow the adapter now installed.
        fun setController(controller: WritingAssistantController) {
            this.controller = controller
            writingAssistantPager = SuggestionsPagerAdapter(controller)

            binding.vpSuggestion.adapter = writingAssistantPager
            binding.suggestionsIndicator.setupWithViewPager(binding.vpSuggestion)
            // The examples adapter also gets the ViewPager itself, because updateSelectedOption
            // later asks it to scroll to the selected example.
            writingAssistantExamplesPager = SuggestionPagerAdapter(controller, binding.layoutExamples.vpExamples)
            binding.layoutExamples.vpExamples.adapter =
                writingAssistantExamplesPager
            binding.layoutExamples.examplesIndicator.setupWithViewPager(binding.layoutExamples.vpExamples)

            binding.tvProBadge.onPrimaryClick { onProClicked(controller, it) }
            binding.llAttemptsLeft.onPrimaryClick { onAttemptsClicked(controller, it) }
            binding.biWritingAssistant.onPrimaryClick { onBackClicked(controller, it) }
            // The prompt card gets a do-nothing click handler.
            binding.layoutPrompt.root.onPlainClick { onNoOpClicked(it) }
            binding.rvWritingOptions.adapter = writingOptionsAdapter
            // The options list scrolls horizontally and is not reversed, and 10 dp, converted to
            // pixels for this context, is passed as the layout manager's first argument.
            binding.rvWritingOptions.layoutManager =
                SmoothScrollByOffsetLinearLayoutManager(
                    binding.rvWritingOptions.context.dp(10),
                    binding.rvWritingOptions.context,
                    LinearLayoutManager.HORIZONTAL,
                    false,
                )
            // With no item animator, RecyclerView shows no change animations when the selected
            // option is redrawn.
            binding.rvWritingOptions.itemAnimator = null
            // This tells RecyclerView that adapter content changes do not change the list's own
            // size, so it can skip a full relayout on item updates.
            binding.rvWritingOptions.setHasFixedSize(true)

            // KeyPath("**") matches every layer of the loading animation, so the whole Lottie
            // drawing is tinted with one colour.
            binding.layoutLoading.lottieLoading.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER,
            ) {
                // The lambda runs whenever Lottie asks for the filter value, so it reads the
                // theme's current accent colour at that moment. SRC_ATOP keeps each layer's alpha
                // and paints the accent colour over it.
                PorterDuffColorFilter(
                    ThemeProvider
                        .current()
                        .my_accent_0
                        .colorInt(),
                    PorterDuff.Mode.SRC_ATOP,
                )
            }
        }

        // Exactly one of the attempts counter and the pro badge is visible, decided by
        // SubscriptionManager.isSubscribed().
        private fun updateAttemptsAndProBadge() {
            // The counter text is the raw freeAttemptsLeft number from the current subscription
            // state value. For example, 2 shows as "2".
            binding.tvAttemptsLeft.text =
                SubscriptionManager
                    .subscriptionState
                    .value
                    .freeAttemptsLeft
                    .toString()
            binding.llAttemptsLeft.isVisible = !SubscriptionManager.isSubscribed()
            binding.tvProBadge.isVisible = SubscriptionManager.isSubscribed()
        }

        // Each branch sets the visibility of every panel it handles, so the screen does not depend
        // on which state came before. isVisible = false removes a view from layout, while
        // isInvisible = true hides the page indicator but keeps its space.
        private fun renderState(state: WritingAssistantState) {
            when (state) {
                is WritingAssistantState.Loading -> {
                    binding.layoutExamples.root.isVisible = false
                    binding.layoutMessage.root.isVisible = false
                    binding.layoutPrompt.root.isVisible = false
                    binding.rvWritingOptions.isVisible = true
                    binding.layoutLoading.root.isVisible = true
                    binding.vpSuggestion.isVisible = false
                    binding.layoutNoImprovement.root.isVisible = false
                    binding.layoutLoading.lottieLoading.playAnimation()
                    binding.layoutLoading.shimmerLoading.startShimmer()
                    binding.suggestionsIndicator.isInvisible = true
                }
                is WritingAssistantState.CouldntUnderstand -> {
                    binding.layoutExamples.root.isVisible = false
                    binding.layoutMessage.root.isVisible = true
                    binding.layoutPrompt.root.isVisible = false
                    binding.rvWritingOptions.isVisible = true
                    binding.layoutLoading.root.isVisible = false
                    binding.vpSuggestion.isVisible = false
                    binding.suggestionsIndicator.isInvisible = true
                    binding.layoutLoading.shimmerLoading.stopShimmer()
                    binding.layoutNoImprovement.root.isVisible = false
                    // The same retry button is reused by every message state, so its label and
                    // click action are set again for this state. For example, isComposed true
                    // gives "Rewrite" and a click calls setComposerVisible(true), while false
                    // gives "Dismiss" and setComposerVisible(false).
                    binding.layoutMessage.messageContent.btnRetry.text = if (state.isComposed) "Rewrite" else "Dismiss"
                    binding.layoutMessage.messageContent.btnRetry.onPrimaryClick { view ->
                        Analytics.logEvent(AnalyticsEvent.AI_COULDNT_UNDERSTAND_DISMISS_CLICKED)
                        EventLogger.log(LogEvent.IconClick("ic_ai_couldnt_understand_dismiss"))
                        // Every click is reported to both Analytics and EventLogger before the
                        // controller acts.
                        controller.setComposerVisible(state.isComposed)
                    }
                    binding.layoutMessage.messageContent.tvMessage
                        .setText(StringIds.couldntUnderstandMessage)
                }
                is WritingAssistantState.Suggestions -> {
                    binding.layoutExamples.root.isVisible = false
                    binding.layoutMessage.root.isVisible = false
                    binding.layoutPrompt.root.isVisible = false
                    binding.rvWritingOptions.isVisible = true
                    binding.layoutLoading.root.isVisible = false
                    binding.vpSuggestion.isVisible = true
                    binding.layoutNoImprovement.root.isVisible = false
                    binding.layoutLoading.shimmerLoading.stopShimmer()
                    // In this state the indicator is first shown, then set invisible below if
                    // there are too few suggestions.
                    binding.suggestionsIndicator.isVisible = true
                    // The pager gets the new suggestions before being reset to page 0, so the
                    // first suggestion of the new list is shown without a scroll animation.
                    writingAssistantPager.updateState(state)
                    binding.vpSuggestion.setCurrentItem(0, false)
                    // Hide the page indicator if there's only one suggestion
                    binding.suggestionsIndicator.isInvisible = state.suggestions.size <= 1
                }
                is WritingAssistantState.Error -> {
                    binding.layoutExamples.root.isVisible = false
                    binding.layoutMessage.root.isVisible = true
                    binding.layoutPrompt.root.isVisible = false
                    binding.rvWritingOptions.isVisible = true
                    binding.layoutLoading.root.isVisible = false
                    binding.vpSuggestion.isVisible = false
                    binding.layoutNoImprovement.root.isVisible = false
                    binding.suggestionsIndicator.isInvisible = true
                    // Retry asks the controller to apply its state again instead of clearing the
                    // error here.
                    binding.layoutMessage.messageContent.btnRetry.text = "Retry"
                    binding.layoutMessage.messageContent.tvMessage
                        .setText(StringIds.errorMessage)
                    binding.layoutMessage.messageContent.btnRetry
                        .onPrimaryClick {
                            Analytics.logEvent(AnalyticsEvent.AI_ERROR_RETRY_CLICKED)
                            EventLogger.log(LogEvent.IconClick("ic_ai_error_retry"))
                            controller.reapplyState()
                        }
                }
                is WritingAssistantState.TooShortText -> {
                    binding.layoutExamples.root.isVisible = false
                    binding.layoutMessage.root.isVisible = true
                    binding.layoutPrompt.root.isVisible = false
                    binding.rvWritingOptions.isVisible = true
                    binding.layoutLoading.root.isVisible = false
                    binding.vpSuggestion.isVisible = false
                    binding.layoutNoImprovement.root.isVisible = false
                    binding.suggestionsIndicator.isInvisible = true
                    binding.layoutMessage.messageContent.btnRetry.text = "Dismiss"
                    // The value 3 is substituted into the tooShortMessage format string, and
                    // Dismiss closes the whole assistant through closeAll.
                    binding.layoutMessage.messageContent.tvMessage.text = context.getString(StringIds.tooShortMessage, 3)
                    binding.layoutMessage.messageContent.btnRetry
                        .onPrimaryClick {
                            Analytics.logEvent(AnalyticsEvent.AI_TOO_SHORT_DISMISS_CLICKED)
                            EventLogger.log(LogEvent.IconClick("ic_ai_too_short_dismiss"))
                            controller.closeAll()
                        }
                }
                is WritingAssistantState.TooLongText -> {
                    binding.layoutExamples.root.isVisible = false
                    binding.layoutMessage.root.isVisible = true
                    binding.layoutPrompt.root.isVisible = false
                    binding.rvWritingOptions.isVisible = true
                    binding.layoutLoading.root.isVisible = false
                    binding.vpSuggestion.isVisible = false
                    binding.layoutNoImprovement.root.isVisible = false
                    binding.suggestionsIndicator.isInvisible = true
                    binding.layoutMessage.messageContent.btnRetry.text = "Dismiss"
                    // The value 1000 is substituted into the tooLongMessage format string, and
                    // dismissing again calls closeAll.
                    binding.layoutMessage.messageContent.tvMessage.text = context.getString(StringIds.tooLongMessage, 1000)
                    binding.layoutMessage.messageContent.btnRetry
                        .onPrimaryClick {
                            Analytics.logEvent(AnalyticsEvent.AI_TOO_LONG_DISMISS_CLICKED)
                            EventLogger.log(LogEvent.IconClick("ic_ai_too_long_dismiss"))
                            controller.closeAll()
                        }
                }
                is WritingAssistantState.OpenSubscribePagePrompt -> {
                    binding.layoutExamples.root.isVisible = false
                    binding.layoutMessage.root.isVisible = false
                    binding.layoutPrompt.root.isVisible = true
                    // Prompt states hide the options list, so the prompt card is shown on its own.
                    binding.rvWritingOptions.isVisible = false
                    binding.layoutLoading.root.isVisible = false
                    binding.vpSuggestion.isVisible = false
                    binding.layoutLoading.shimmerLoading.stopShimmer()
                    binding.suggestionsIndicator.isInvisible = true
                    binding.layoutNoImprovement.root.isVisible = false
                    // The icon comes from state.showAiIcon: true shows aiIcon, and false shows
                    // defaultIcon.
                    binding.layoutPrompt.promptContent.ivIcon.setImageResource(
                        if (state.showAiIcon) {
                            DrawableIds.aiIcon
                        } else {
                            DrawableIds.defaultIcon
                        },
                    )
                    // The message and button label come from the state rather than from string
                    // resources, so the controller decides the prompt text.
                    binding.layoutPrompt.promptContent.tvPromptMessage.text = state.message
                    binding.layoutPrompt.promptContent.btnSubscribe.text = state.buttonText
                    binding.layoutPrompt.promptContent.btnSubscribe.onPrimaryClick {
                        Analytics.logEvent(AnalyticsEvent.AI_PREMIUM_PROMPT_CLICKED)
                        EventLogger.log(LogEvent.IconClick("ic_ai_premium_prompt"))
                        // The subscribe button calls refreshInput on the controller.
                        controller.refreshInput()
                    }
                }
                is WritingAssistantState.OpenLinkPrompt -> {
                    binding.layoutExamples.root.isVisible = false
                    binding.layoutMessage.root.isVisible = false
                    binding.layoutPrompt.root.isVisible = true
                    binding.rvWritingOptions.isVisible = false
                    binding.layoutLoading.shimmerLoading.stopShimmer()
                    binding.layoutLoading.root.isVisible = false
                    binding.layoutNoImprovement.root.isVisible = false
                    binding.suggestionsIndicator.isInvisible = true
                    binding.vpSuggestion.isVisible = false
                    binding.layoutPrompt.promptContent.ivIcon.setImageResource(
                        if (state.showAiIcon) {
                            DrawableIds.aiIcon
                        } else {
                            DrawableIds.defaultIcon
                        },
                    )
                    binding.layoutPrompt.promptContent.tvPromptMessage.text = state.message
                    binding.layoutPrompt.promptContent.btnSubscribe.text = state.buttonText
                    binding.layoutPrompt.promptContent.btnSubscribe.onPrimaryClick {
                        Analytics.logEvent(AnalyticsEvent.AI_LINK_PROMPT_CLICKED)
                        EventLogger.log(LogEvent.IconClick("ic_ai_link_prompt"))
                        ActivityUtils.openUrl(context, state.buttonUrl)
                    }
                }
                is WritingAssistantState.NoImprovementNeeded -> {
                    binding.layoutExamples.root.isVisible = false
                    binding.layoutMessage.root.isVisible = false
                    binding.layoutPrompt.root.isVisible = false
                    binding.rvWritingOptions.isVisible = true
                    binding.layoutLoading.root.isVisible = false
                    binding.suggestionsIndicator.isInvisible = true
                    binding.vpSuggestion.isVisible = false
                    binding.layoutLoading.shimmerLoading.stopShimmer()
                    binding.layoutNoImprovement.root.isVisible = true
                    // The insert button appears only when state.isComposed is true. Its click
                    // passes the state's sentence to useSuggestion with false as the second
                    // argument.
                    binding.layoutNoImprovement.noImprovementContent.btnInsert.isVisible = state.isComposed
                    binding.layoutNoImprovement.noImprovementContent.btnInsert
                        .onPrimaryClick { controller.useSuggestion(state.sentence, false) }
                }
                is WritingAssistantState.ShowExamplesLayout -> {
                    binding.layoutMessage.root.isVisible = false
                    binding.layoutPrompt.root.isVisible = false
                    binding.layoutLoading.root.isVisible = false
                    binding.layoutLoading.shimmerLoading.stopShimmer()
                    binding.suggestionsIndicator.isInvisible = true
                    binding.layoutNoImprovement.root.isVisible = false
                    binding.rvWritingOptions.isVisible = false
                    binding.layoutExamples.root.isVisible = true
                    binding.vpSuggestion.isVisible = false
                }
            }
            // This runs after every branch, so the attempts counter and the pro badge are
            // refreshed on each state change, not only at setup.
            updateAttemptsAndProBadge()
        }

        // These handlers live in the companion and take the controller as a parameter, so they
        // keep no reference to the view. Each one logs the click to both Analytics and EventLogger
        // before it acts.
        companion object {
            private fun onProClicked(
                controller: WritingAssistantController,
                view: View,
            ) {
                Analytics.logEvent(AnalyticsEvent.AI_PRO_CLICKED)
                EventLogger.log(LogEvent.IconClick("ic_ai_pro"))
                // The pro badge and the attempts counter both lead to controller.refreshInput.
                controller.refreshInput()
            }

            private fun onAttemptsClicked(
                controller: WritingAssistantController,
                view: View,
            ) {
                Analytics.logEvent(AnalyticsEvent.AI_ATTEMPTS_CLICKED)
                EventLogger.log(LogEvent.IconClick("ic_ai_attempts"))
                controller.refreshInput()
            }

            private fun onBackClicked(
                controller: WritingAssistantController,
                view: View,
            ) {
                Analytics.logEvent(AnalyticsEvent.AI_BACK_CLICKED)
                EventLogger.log(LogEvent.IconClick("ic_ai_back"))
                // Back closes the whole assistant through closeAll, the same call that the
                // too-short and too-long dismiss buttons make.
                controller.closeAll()
            }

            // Consumes clicks on the prompt card so they do not reach the views below it
            private fun onNoOpClicked(view: View) = Unit
        }
    }
