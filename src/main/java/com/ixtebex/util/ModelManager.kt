package com.ixtebex.util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** Reads a value of one shape from JSON text. */
class ModelManager<T>(private val serializer: KSerializer<T>) {
  /** The value the text holds, or null when it is blank or of another shape. */
  fun parse(json: String): T? = try {
    Json.decodeFromString(serializer, json)
  } catch (e: IllegalArgumentException) {
    null
  }
}
