package app.suggestions.selection

import android.content.Context
import com.google.gson.GsonBuilder
import suggestions.words.Prediction

/** The predictions the user picked, each stored as a Prediction in JSON under its typed word. */
class UserSelectedPredictionManager(context: Context) {
  private val prefs = context.getSharedPreferences("user_selected_predictions", Context.MODE_PRIVATE)

  fun getSelections(): Map<String, *> = prefs.all

  fun saveSelection(prediction: Prediction) {
    prefs.edit().putString(prediction.wordEn, GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(prediction)).apply()
  }
}
