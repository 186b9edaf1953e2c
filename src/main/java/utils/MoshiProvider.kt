package utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** The app's shared Moshi instance. */
object MoshiProvider {
  @JvmStatic
  val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}
