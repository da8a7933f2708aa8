package app.tv.core.widget.keyboard.suggest;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phonetic dictionary, read from a raw resource with one line per syllable:
 * {@code zhuyin<TAB>characters}, the characters most common first; lines starting with '#' are
 * comments. {@link #predict} offers the characters of every syllable the composed keys begin, also
 * when a key was mistaken for one of its neighbours, ranked below exact matches.
 */
public class Predictor {
    /** Base frequency; a character's rank in its line is taken from it. */
    static final int BASE = 100;
    /** Weights: exact syllable, syllable begun by the keys, syllable reached through neighbour keys. */
    static final int EXACT = 10;
    static final int PREFIX = 4;
    static final int NEIGHBOUR = 1;

    /**
     * LinkedHashMap keeps file order. A repeated syllable keeps its first position but takes the
     * characters of its last line.
     */
    public final Map<String, String> entries = new LinkedHashMap<>();

    public Predictor(Context context, int rawResId) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(rawResId), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                // Skips comment lines, lines with no tab, and lines that start with a tab (empty
                // syllable).
                if (line.startsWith("#") || tab <= 0) {
                    continue;
                }
                entries.put(line.substring(0, tab).trim(), line.substring(tab + 1).trim());
            }
        } catch (IOException e) {
            // A read error keeps the entries read so far, and prediction goes on with fewer
            // syllables.
            Log.w("Suggest", "Dictionary not read", e);
        }
    }

    /** Frequency of the character at {@code rank} in its line, times the match weight. */
    static int frequency(int rank, int weight) {
        // The floor of 1 keeps ranks past 99 positive, e.g. rank 3 at PREFIX gives 97*4 = 388, and
        // rank 150 gives 1*4 = 4.
        return Math.max(1, BASE - rank) * weight;
    }

    public void predict(KeyInputHistory history, Suggester suggester) {
        List<int[]> keys = history.keys;
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            String syllable = entry.getKey();
            // A syllable shorter than the typed keys cannot be begun by them. With no keys, every
            // syllable passes.
            if (syllable.length() < keys.size()) {
                continue;
            }
            int neighbours = 0;
            boolean match = true;
            for (int i = 0; i < keys.size() && match; i++) {
                int[] codes = keys.get(i);
                char c = syllable.charAt(i);
                // The typed key's own code is tried first.
                if (codes[0] == c) {
                    continue;
                }
                match = false;
                // The own code failed, so a neighbour code (from index 1) can still match; each
                // such match is counted.
                for (int j = 1; j < codes.length; j++) {
                    if (codes[j] == c) {
                        neighbours++;
                        match = true;
                        break;
                    }
                }
            }
            if (!match) {
                continue;
            }
            // Any neighbour match ranks lowest, whatever the length. Rank 0 gives 1000 exact, 400
            // prefix and 100 neighbour.
            int weight = neighbours > 0 ? NEIGHBOUR
                    : syllable.length() == keys.size() ? EXACT : PREFIX;
            String characters = entry.getValue();
            for (int rank = 0; rank < characters.length(); rank++) {
                // A character offered by several syllables is kept once by addWord, at its highest
                // frequency.
                suggester.addWord(characters.substring(rank, rank + 1), frequency(rank, weight));
            }
        }
    }
}
