/*
 * Sends one count summary of the stored prediction selections to an endpoint whose URL comes from
 * remote config. log is the entry point. It stops if the persisted gate says the summary was
 * already sent or if the remote flag is off. Otherwise it sets the gate and hands postAnalytics to
 * an IO coroutine. postAnalytics parses each stored selection, counts distinct values and queues a
 * POST on the shared Volley queue.
 */
package app.userhistory

import android.content.Context
import app.experiments.FlagsConfig
import app.network.JsonPostRequest
import app.network.TimeoutRetryPolicy
import app.network.VolleySingleton
import app.settings.AppSettings
import app.suggestions.selection.UserSelectedPredictionManager
import suggestions.words.Prediction
import app.supabase.SupabaseHeaders
import com.android.volley.Request
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Native User History analytics logger.
 *
 * Posts selection counts:
 *  - word_en_count: total entries in the selection map
 *  - word_ml_count: unique prediction strings present in the map
 *  - word_en_full_count: unique word_en_full strings present in the map
 *
 * Gated by remote flag "enable_native_user_history_analytics_v2" and a one-shot persisted gate.
 */
object UserHistoryNativeAnalytics {

    private fun postAnalytics(context: Context, manager: UserSelectedPredictionManager) {
        val allEntries = manager.getSelections()

        val uniqueNormalizedWordsEn = mutableSetOf<String>()
        val uniqueNormalizedWordsEnFull = mutableSetOf<String>()

        // Each value is parsed on its own and any exception is swallowed. A value that fails to
        // parse, is not a String, or is empty is left out of the unique sets but still counts
        // toward word_en_count, which is the raw map size. For example, three entries where one
        // fails to parse and two share a prediction give word_en_count 3 and word_ml_count 1.
        for ((_, value) in allEntries) {
            try {
                val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                if (value is String && value.isNotEmpty()) {
                    val fromJson = gson.fromJson(value, Prediction::class.java)
                    if (!fromJson?.prediction.isNullOrEmpty()) {
                        uniqueNormalizedWordsEn.add(fromJson.prediction)
                        uniqueNormalizedWordsEnFull.add(fromJson.wordEnFull)
                    }
                }
            } catch (e: Exception) {
                // skip invalid entry
            }
        }

        val params = buildMap<String, Any> {
            put("word_en_count", allEntries.size)
            put("word_ml_count", uniqueNormalizedWordsEn.size)
            put("word_en_full_count", uniqueNormalizedWordsEnFull.size)
            put("installation_id", AppSettings.getInstance().installationId)
            put("flavor", "odia")
            put("fot", AppSettings.getInstance().firstAppOpenTime)
        }

        val jsonRequest: Request<JSONObject> = JsonPostRequest(
            (Request.Method.POST),
            FlagsConfig.getString("user_history_analytics_url"),
            params,
            null,
            null,
            SupabaseHeaders.getHeaders(),
            false
        )

        val timeoutMs = 20000 // 20 seconds
        jsonRequest.setRetryPolicy(
            TimeoutRetryPolicy(
                timeoutMs
            )
        )

        jsonRequest.setTag("UserHistoryNativeAnalytics")
        val singleton = VolleySingleton.getInstance(context)
        singleton.addToRequestQueue(jsonRequest)
    }

    @JvmStatic
    fun log(context: Context, manager: UserSelectedPredictionManager) {
        if (AppSettings.getInstance().hasLoggedUserHistoryCount()) return

        if (!FlagsConfig.getBoolean("enable_native_user_history_analytics_v2")) {
            return
        }

        // The gate is set before the request is queued, so a failed or dropped post is not retried
        // on a later call.
        AppSettings.getInstance().setHasLoggedUserHistoryCount(true)

        CoroutineScope(Dispatchers.IO).launch {
            postAnalytics(context, manager)
        }
    }

}
