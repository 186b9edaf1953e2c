package com.ixtebex.util

import android.content.Context
import com.google.gson.reflect.TypeToken
import utils.AppJson

/** The value a JSON file in the app's assets holds, or null when there is no such file. */
fun <T> Context.readJsonAsset(name: String, type: TypeToken<T>): T? =
  try {
    assets.open(name).bufferedReader().use { AppJson.gson.fromJson(it, type.type) }
  } catch (e: java.io.IOException) {
    null
  }
