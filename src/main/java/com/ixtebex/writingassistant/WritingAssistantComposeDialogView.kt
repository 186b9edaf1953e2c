/*
 * A keyboard dialog panel where the user types text for the writing assistant and submits it. bind
 * passes in the controller, the chosen WritingOption and any prefilled text. From then on, a
 * TextWatcher reclassifies the text on every edit and changes the Generate button's look and click
 * action. Only text that WritingAssistantController.classifySentence reports as Valid reaches
 * controller.submitText; every other state shows a toast instead. The back button asks the
 * controller to dismiss and refresh.
 */
package com.ixtebex.writingassistant

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import resources.R
import databinding.WritingAssistantComposeDialogBinding
import com.ixtebex.common.ui.KeyboardEditText
import utils.ColorUtils as ColorUtil
import utils.setOnClick
import app.theme.KeyboardTheme
import analytics.Analytics
import events.AnalyticsEvent
import toast.ToastUtils as Toaster
import tracking.TrackingEvent as UiEvent
import tracking.logUiEvent
import writing.assistant.WritingOption

class WritingAssistantComposeDialogView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

  private val binding =
      WritingAssistantComposeDialogBinding.inflate(LayoutInflater.from(context), this, true)

  // These are assigned in bind. onGenerateClicked reads both, and setButtonStateForSentence
  // installs that handler only after bind has set them.
  private lateinit var controller: WritingAssistantController
  private lateinit var option: WritingOption

  private val textWatcher =
      object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          setButtonStateForSentence(s)
        }

        override fun afterTextChanged(s: Editable?) = Unit
      }

  val editText: KeyboardEditText
    get() = binding.etComposer

  // bind may be called again on the same view. The watcher is detached before setText and
  // reattached afterwards, so the prefilled text does not trigger it and the watcher is never
  // registered twice. Because the watcher misses that setText, the button state is first set
  // directly from prefilledText.
  fun bind(vm: WritingAssistantController, prefilledText: String, option: WritingOption) {
    this.option = option
    this.controller = vm
    binding.biWritingAssistant.setOnClick { onBackClicked(vm) }

    binding.etComposer.requestFocus()

    setButtonStateForSentence(prefilledText)
    binding.etComposer.removeTextChangedListener(textWatcher)
    binding.etComposer.setHint(option.hintText)
    binding.etComposer.setText(prefilledText)
    // Puts the cursor after the last prefilled character, so typing continues the text.
    binding.etComposer.setSelection(prefilledText.length)
    binding.etComposer.addTextChangedListener(textWatcher)

    // The label depends only on the option: Compose shows Generate, and any other option shows
    // Continue.
    binding.btnGenerate.text = if (option == WritingOption.Compose) "Generate" else "Continue"
  }

  private fun onBackClicked(vm: WritingAssistantController) {
    Analytics.log(AnalyticsEvent.AI_BACK_CLICKED)
    logUiEvent(UiEvent.Click("ic_ai_back"))
    vm.dismissAndRefresh()
  }

  private fun onGenerateClicked(view: View) {
    Analytics.log(AnalyticsEvent.AI_GENERATE_CLICKED)
    logUiEvent(UiEvent.Click("ic_ai_compose_continue"))
    // Passes the EditText itself, not its string, together with the option captured in bind.
    controller.submitText(binding.etComposer, option)
  }

  private fun onMinWordsClicked(view: View) {
    // The count is formatted into the resource string; it is not read from classifySentence here.
    val message = context.getString(R.string.writing_assistant_min_sentence_length, 3)
    Toaster.show(message)
  }

  private fun onMaxLengthClicked(view: View) {
    val message = context.getString(R.string.writing_assistant_max_sentence_length, 1000)
    Toaster.show(message)
  }

  // Every edit replaces the button's click action, so the handler always matches the latest
  // classification, and null text is classified as empty. The three invalid states share the
  // outline background and a text colour at 20% alpha of the palette colour, and differ only in
  // the toast they show. Valid switches to the solid background, the primary button colour and
  // real submission.
  private fun setButtonStateForSentence(charSequence: CharSequence?) {
    when (WritingAssistantController.classifySentence(charSequence?.toString() ?: "", true, false)) {
      is SentenceValidation.Blank -> {
        binding.btnGenerate.setBackgroundResource(R.drawable.compose_button_background)
        binding.btnGenerate.setTextColor(
            ColorUtil.withAlpha(KeyboardTheme.getInstance().palette.color, 0.2f),
        )
        binding.btnGenerate.setOnClick { Toaster.show(R.string.no_text_selected) }
      }
      is SentenceValidation.TooShort -> {
        binding.btnGenerate.setBackgroundResource(R.drawable.compose_button_background)
        binding.btnGenerate.setTextColor(
            ColorUtil.withAlpha(KeyboardTheme.getInstance().palette.color, 0.2f),
        )
        binding.btnGenerate.setOnClick(this::onMinWordsClicked)
      }
      is SentenceValidation.TooLong -> {
        binding.btnGenerate.setBackgroundResource(R.drawable.compose_button_background)
        binding.btnGenerate.setTextColor(
            ColorUtil.withAlpha(KeyboardTheme.getInstance().palette.color, 0.2f),
        )
        binding.btnGenerate.setOnClick(this::onMaxLengthClicked)
      }
      is SentenceValidation.Valid -> {
        binding.btnGenerate.setBackgroundResource(R.drawable.solid_button_background)
        binding.btnGenerate.setTextColor(KeyboardTheme.getInstance().primaryButton.color)
        binding.btnGenerate.setOnClick(this::onGenerateClicked)
      }
    }
  }
}
