package utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The app's shared Gson instances. */
object AppJson {
  /** Keeps null fields, so stored objects read back with the same shape. */
  @JvmField
  val GSON: Gson = GsonBuilder().serializeNulls().create()

  @JvmField
  val SIMPLE_GSON: Gson = Gson()

  @JvmStatic
  fun toJson(value: Any): String = GSON.toJson(value)

  val gson: Gson
    get() = SIMPLE_GSON
}
