package app.tv.core.widget.keyboard.suggest;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the candidate list of the phonetic keyboard. The listener and the predictor add words to
 * {@code candidates} through {@link #addWord}, which keeps them ordered by the frequency stored at
 * the same index in {@code charCounts}.
 */
public class Suggester {
    /** 0 none, 1 basic, 2 full. */
    public int mode;
    public CandidateListener listener;
    public final Predictor predictor;
    /**
     * Gives charCounts its size at construction. The list logic assumes the two stay equal.
     */
    public int maxCount = 30;
    /**
     * StringBuilders of dropped candidates, reused by addWord for new words.
     */
    public final List<CharSequence> pool = new ArrayList<>();
    public final List<CharSequence> candidates = new ArrayList<>();
    /**
     * charCounts[i] is the frequency of candidates.get(i). Every shift below keeps the two
     * aligned.
     */
    public final int[] charCounts = new int[maxCount];
    public CharSequence inputText;
    public String lowerInput = "";
    public boolean hasSuggestions;

    public Suggester(Context context, int rawResId) {
        predictor = new Predictor(context, rawResId);
    }

    /**
     * Inserts a word at the place its frequency gives it; a word already listed at least as high,
     * or one ranking below a full list, is dropped; one listed lower before moves up.
     */
    public boolean addWord(CharSequence word, int frequency) {
        for (int i = 0; i < candidates.size(); i++) {
            if (TextUtils.equals(candidates.get(i), word)) {
                // An equal frequency keeps the earlier place; only a strictly higher one moves the
                // word.
                if (charCounts[i] >= frequency) {
                    return false;
                }
                // Listed lower before: moved up to the higher frequency
                CharSequence listed = candidates.remove(i);
                if (listed instanceof StringBuilder) {
                    pool.add(listed);
                }
                // Closes the gap left at i and zeroes the freed last slot.
                System.arraycopy(charCounts, i + 1, charCounts, i, maxCount - i - 1);
                charCounts[maxCount - 1] = 0;
                break;
            }
        }
        int pos = 0;
        // Ties go after existing words, so among equal frequencies the word added first stays
        // first.
        while (pos < candidates.size() && charCounts[pos] >= frequency) {
            pos++;
        }
        // The list is full and every listed frequency is at least as high, so the word would fall
        // off the end.
        if (pos >= maxCount) {
            return false;
        }
        // Opens slot pos; the last count drops off, in step with the candidate trimmed below.
        System.arraycopy(charCounts, pos, charCounts, pos + 1, maxCount - pos - 1);
        charCounts[pos] = frequency;
        // Stored words are always copies in StringBuilders, so the cast is sound and later edits
        // to the caller's word do not show.
        StringBuilder sb = pool.isEmpty() ? new StringBuilder() : (StringBuilder) pool.remove(pool.size() - 1);
        sb.setLength(0);
        sb.append(word);
        candidates.add(pos, sb);
        // After an insert into a full list there is one entry too many, so the lowest is trimmed
        // and its builder is recycled.
        if (candidates.size() > maxCount) {
            CharSequence garbage = candidates.remove(maxCount);
            if (garbage instanceof StringBuilder) {
                pool.add(garbage);
            }
        }
        return true;
    }

    /** True when the text is a syllable or a character of the dictionary. */
    public boolean isCandidate(CharSequence word) {
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        String text = word.toString();
        if (predictor.entries.containsKey(text)) {
            return true;
        }
        // A single character is also searched in every line. Longer text must be a syllable key.
        if (text.length() == 1) {
            for (String characters : predictor.entries.values()) {
                if (characters.indexOf(text.charAt(0)) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
