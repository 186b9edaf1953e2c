package utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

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

  val json: Gson
    get() = GSON

  /** A map of string keys to string maps, kept in order. */
  @JvmField
  val mapType: Type = object : TypeToken<LinkedHashMap<String, Map<String, String>>>() {}.type

  /** The kotlinx serializers of the app's own types: none beyond the built-in ones. */
  val module: SerializersModule = EmptySerializersModule()

  @JvmStatic
  fun <T> fromJson(json: String, type: Type): T? = GSON.fromJson(json, type)
}
