package app.supabase

/** The headers of a row insert into the analytics tables: send JSON, answer JSON. */
object SupabaseHeaders {
  @JvmStatic
  fun getHeaders(): Map<String, String> = mapOf("Accept" to "application/json")
}
