package com.ixtebex.translation

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.ime.ImeService
import com.ixtebex.R
import com.ixtebex.topview.TopViewState
import com.ixtebex.topview.TopViewViewModel
import extensions.setOnEditorAction
import network.request.DeshNetworkRequest
import utils.ViewUtils

/**
 * The top bar's translation page, shown in [host] while the page is open: the keys type into its
 * field, as into the search card's, and its English is translated to Odia as it changes. A tap on
 * the translation, or enter, puts it in the editor and empties the field; back leaves the page.
 */
class TranslationBar(private val service: ImeService, private val host: ViewGroup) : TopViewViewModel.StateListener {
  private val root = LayoutInflater.from(host.context).inflate(R.layout.translation_bar, host, false).also { host.addView(it) }
  private val field: EditText = root.findViewById(R.id.translationInput)
  private val result: TextView = root.findViewById(R.id.translationResult)
  private var pending: DeshNetworkRequest<String>? = null
  private var translation: String? = null
  private var open = false

  init {
    field.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      override fun afterTextChanged(s: Editable) {
        // Enter on an editor without an action types a new line here.
        val line = s.indexOf('\n')
        when {
          line < 0 -> translate(s.toString().trim())
          translation != null -> commit()
          else -> s.delete(line, line + 1)
        }
      }
    })
    field.setOnEditorAction { _, _, _ -> commit(); true }
    ViewUtils.onClick(result) { commit() }
    ViewUtils.onClick(root.findViewById(R.id.translationBack)) {
      service.topViewViewModel.state = service.topViewViewModel.state.copy(page = TopViewState.TopViewPage.NORMAL)
    }
  }

  override fun onStateChanged(state: TopViewState) {
    if (open == (state.page == TopViewState.TopViewPage.TRANSLATION_NORMAL_PAGE)) return
    open = !open
    host.visibility = if (open) View.VISIBLE else View.GONE
    if (open) {
      service.inputLogic.finishComposingText()
      service.attachSearchField(field)
      field.requestFocus()
    } else {
      field.text.clear()
      service.onComposerHidden()
    }
  }

  /** An empty field asks nothing; a failed request says so. */
  private fun translate(text: String) {
    pending?.cancel()
    translation = null
    result.text = ""
    if (text.isEmpty()) return
    pending = TranslationManager.translate(text, { translation = it; result.text = it },
      { result.setText(R.string.translationFailed) })
  }

  /** The translation goes to the app's editor, and the keys type on in the emptied field. */
  private fun commit() {
    val text = translation ?: return
    field.text.clear()
    service.onComposerHidden()
    service.onText(text)
    service.attachSearchField(field)
  }
}
