package com.ixtebex.gifs.gifex.source.giphy.transport;

import giphymodel.GiphyGif;
import giphymodel.GiphyResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads only the top-level "data" array; other fields in the body are ignored.
 */
public class GiphyResponseDeserializer implements JsonDeserializer<GiphyResponse> {
    @Override
    public GiphyResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
        final GiphyResponse response = new GiphyResponse();
        // This should be an array of hits for each card in the response.
        final JsonArray arrayOfHits = json.getAsJsonObject().getAsJsonArray("data");

        // Loop through each item in the array and add it to a list.
        if(arrayOfHits !=null && arrayOfHits.size() >0) {
            final List<GiphyGif> gifs=new ArrayList<>(arrayOfHits.size());
            for(final JsonElement hit:arrayOfHits) {
                // Going through the context lets any adapter registered for GiphyGif handle each
                // hit.
                gifs.add((GiphyGif)context.deserialize(hit,GiphyGif.class));
            }
            // Only reached for a non-empty array, so a missing or empty "data" leaves gifs as a
            // new GiphyResponse has it.
            response.setGifs(gifs);
        }
        return response;
    }
}
