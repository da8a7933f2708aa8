package app.tv.core.widget.keyboard.suggest;

import com.weldano.xo.ui.SearchActivity;

/**
 * Offers the characters of the syllable composed on the search screen's phonetic keyboard, exactly
 * as typed, ahead of the predictor's guesses.
 */
public class CandidateListener {
    public final SearchActivity activity;

    public CandidateListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onSuggest(KeyInputHistory history, Suggester suggester) {
        // Looks up the typed syllable exactly; text that is not a dictionary key adds nothing.
        String characters = suggester.predictor.entries.get(history.buffer.toString());
        if (characters == null) {
            return;
        }
        for (int rank = 0; rank < characters.length(); rank++) {
            // Rank 0 gets 100*10 = 1000 and rank 1 gets 990, so line order is kept.
            suggester.addWord(characters.substring(rank, rank + 1), Predictor.frequency(rank, Predictor.EXACT));
        }
    }
}
