package app.tv.core.widget.keyboard.suggest;

import java.util.ArrayList;
import java.util.List;

/**
 * The phonetic keys composed so far: {@code buffer} holds the typed characters and {@code keys}
 * holds, per typed key, its code followed by the codes of its neighbouring keys (-1 = none).
 */
public class KeyInputHistory {
    /**
     * Index 0 of each array is the typed key's own code and the rest are its neighbours. Predictor
     * relies on this order.
     */
    public final List<int[]> keys = new ArrayList<>();
    public final StringBuilder buffer = new StringBuilder();

    /** Number of composed keys. */
    public int length() {
        return keys.size();
    }

    /** The composed text, or null while nothing is composed. */
    public CharSequence currentInput() {
        // Returns the live builder, not a copy, so later edits show through.
        return buffer.length() > 0 ? buffer : null;
    }
}
