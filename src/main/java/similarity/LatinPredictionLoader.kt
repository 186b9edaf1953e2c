package similarity

import android.view.View
import app.ime.ImeService

/** Where the Latin layout's predictions are shown: the prediction view of the input window. */
class LatinPredictionLoader(private val service: ImeService, val view: View)
