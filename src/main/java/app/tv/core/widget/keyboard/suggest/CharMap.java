package app.tv.core.widget.keyboard.suggest;

import java.text.Normalizer;

/**
 * Maps each char below {@code table.length} to its base letter (accents dropped, e.g. 'é' to 'e'),
 * so typed text and candidates can be compared letter by letter.
 */
public class CharMap {
    /**
     * Covers chars 0x0000 to 0x024F. Higher chars have no entry.
     */
    public static final char[] table = new char[0x250];

    static {
        for (char c = 0; c < table.length; c++) {
            String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
            char first = base.charAt(0);
            // Only an ASCII letter replaces the char, e.g. 'ß' has no ASCII base and maps to
            // itself.
            table[c] = first < 0x80 && Character.isLetter(first) ? first : c;
        }
    }
}
