/*
 * Reads the bundled word list once, when the class is first used, and keeps it in memory sorted by
 * frequency. Each query is answered by scanning that list for Latin spellings that start with the
 * lower-cased typed letters, stopping after three hits. Each hit becomes a suggestion that carries
 * an OFFLINE prediction with the typed text, the Latin spelling and the Odia word.
 */
package com.ixtebex.suggestions.nativesuggestions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import suggestions.words.Prediction;
import suggestions.words.SuggestedWords.SuggestedWordInfo;

/**
 * The offline transliteration: the Odia words for the Latin letters typed, from the word list
 * dictionaries/or-latn.txt ("latin\todia\tfrequency" a line), whose Latin spelling starts with them,
 * most frequent first.
 */
public final class OfflineTransliteration {
    private static final int MAX_CANDIDATES = 3;
    /**
     * This is filled during static initialisation, so a read error surfaces as an
     * UncheckedIOException and the class fails to load.
     */
    private static final List<String[]> ENTRIES = load();

    private static List<String[]> load() {
        final List<String[]> entries = new ArrayList<>();
        try (InputStream in = OfflineTransliteration.class.getResourceAsStream("/dictionaries/or-latn.txt")) {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                entries.add(line.split("\t"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Sorts by the third field in descending order: entries with frequencies 50 and 20 compare
        // as 20 - 50 = -30, so 50 comes first. The sort is stable, so entries with equal
        // frequencies keep their file order.
        entries.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
        return entries;
    }

    /** The candidates for the typed letters: each an Odia word with its OFFLINE prediction. */
    public static List<SuggestedWordInfo> suggest(final String typed) {
        final List<SuggestedWordInfo> candidates = new ArrayList<>();
        // Lower-casing with Locale.ENGLISH makes the match the same on every device locale; the
        // prediction still receives the typed letters unchanged.
        final String prefix = typed.toLowerCase(Locale.ENGLISH);
        // An empty prefix gives an empty list because the loop ends at once. Otherwise, typing
        // "Ma" searches for "ma" and keeps the first three matches, which are the most frequent.
        for (int i = 0; i < ENTRIES.size() && candidates.size() < MAX_CANDIDATES && !prefix.isEmpty(); i++) {
            final String[] entry = ENTRIES.get(i);
            if (!entry[0].startsWith(prefix)) continue;
            final Prediction prediction = new Prediction(Prediction.PredictionType.OFFLINE, typed, entry[0], entry[1]);
            candidates.add(new SuggestedWordInfo(entry[1], Integer.parseInt(entry[2]), 0,
                    SuggestedWordInfo.dictionaryFor(prediction.getType()), prediction, entry[1], true));
        }
        return candidates;
    }
}
