package com.ixtebex.gifs.gifex.source.tenor.transport;

import tenormodel.TenorGif;
import tenormodel.TenorResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads only the top-level "results" array; other fields in the body are ignored.
 */
public class TenorResponseDeserializer implements JsonDeserializer<TenorResponse> {
    @Override
    public TenorResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
        final TenorResponse response = new TenorResponse();
        // This should be an array of hits for each card in the response.
        final JsonArray arrayOfHits = json.getAsJsonObject().getAsJsonArray("results");

        // Loop through each item in the array and add it to a list.
        if(arrayOfHits !=null && arrayOfHits.size() >0) {
            final List<TenorGif> gifs=new ArrayList<>(arrayOfHits.size());
            for(final JsonElement hit:arrayOfHits) {
                // Going through the context lets any adapter registered for TenorGif handle each
                // hit.
                gifs.add((TenorGif)context.deserialize(hit,TenorGif.class));
            }
            // Only reached for a non-empty array, so a missing or empty "results" leaves gifs as a
            // new TenorResponse has it.
            response.setGifs(gifs);
        }
        return response;
    }
}
