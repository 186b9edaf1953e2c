package app.network

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

/** A request whose body is the params as a JSON object, sent with these headers. */
class JsonPostRequest(
  method: Int,
  url: String,
  params: Map<String, Any>,
  listener: Response.Listener<JSONObject>?,
  errorListener: Response.ErrorListener?,
  private val headers: Map<String, String>,
  shouldCache: Boolean,
) : JsonObjectRequest(method, url, JSONObject(params), listener, errorListener) {
  init {
    setShouldCache(shouldCache)
  }

  override fun getHeaders(): Map<String, String> = headers
}
