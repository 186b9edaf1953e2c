package tenormodel

import com.google.gson.annotations.SerializedName

/** A hit of the search response: its formats by name ("gif", "tinygif"). */
class TenorGif {
  var id: String? = null
  @SerializedName("media_formats") var mediaFormats: Map<String, TenorMedia>? = null
}

class TenorMedia {
  var url: String? = null
  var dims: List<Int>? = null
}

class TenorResponse {
  var gifs: List<TenorGif>? = null
}
