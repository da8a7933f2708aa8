package app.widget.keyboard;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A keyboard layout read from res/xml. Schema:
 * <pre>
 * &lt;Keyboard keyWidth="80" keyHeight="60" horizontalGap="10" verticalGap="10" textSize="24"&gt;
 *     &lt;Row&gt;
 *         &lt;Key code="29" label="A"/&gt;            a key that types its label
 *         &lt;Key code="67" caption="刪除"/&gt;        a function key: empty label, acts by code
 *         &lt;Gap/&gt;                               an empty cell (no key)
 *     &lt;/Row&gt;
 * &lt;/Keyboard&gt;
 * </pre>
 * Sizes are in dp (textSize in sp). Keys stand in aligned columns: the n-th cell of every row is
 * column n, so {@link #getKey(int, int)} finds the neighbours of a key.
 */
public class SoftKeyboard {
    /**
     * Defaults, used when the Keyboard tag leaves an attribute out.
     */
    public int keyWidth = 80;
    public int keyHeight = 60;
    public int horizontalGap = 10;
    public int verticalGap = 10;
    public int textSize = 24;

    /** Rows of keys; a null entry is an empty cell. */
    public final List<List<SoftKey>> rows = new ArrayList<>();

    /** Row and column of the selected key, -1 when no key is selected. */
    public int selectRow = -1;
    public int selectCol = -1;

    public static SoftKeyboard load(Resources res, int xmlRes) {
        SoftKeyboard keyboard = new SoftKeyboard();
        XmlResourceParser parser = res.getXml(xmlRes);
        try {
            // The row being filled. Key and Gap tags that come before the first Row are ignored.
            List<SoftKey> row = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("Keyboard".equals(tag)) {
                        keyboard.keyWidth = intAttr(parser, "keyWidth", keyboard.keyWidth);
                        keyboard.keyHeight = intAttr(parser, "keyHeight", keyboard.keyHeight);
                        keyboard.horizontalGap = intAttr(parser, "horizontalGap", keyboard.horizontalGap);
                        keyboard.verticalGap = intAttr(parser, "verticalGap", keyboard.verticalGap);
                        keyboard.textSize = intAttr(parser, "textSize", keyboard.textSize);
                    } else if ("Row".equals(tag)) {
                        // Each Row starts a new list, and an empty Row still counts as a row.
                        row = new ArrayList<>();
                        keyboard.rows.add(row);
                    } else if ("Key".equals(tag) && row != null) {
                        SoftKey key = new SoftKey();
                        // A missing code gives -1, meaning no code.
                        key.code = intAttr(parser, "code", -1);
                        key.keyLabel = strAttr(parser, "label");
                        key.caption = strAttr(parser, "caption");
                        // row and col come from the parse position, so getKey(key.row, key.col)
                        // always returns this key.
                        key.row = keyboard.rows.size() - 1;
                        // Gaps count, so in <Gap/><Key/> the key's col is 1.
                        key.col = row.size();
                        row.add(key);
                    } else if ("Gap".equals(tag) && row != null) {
                        // The null placeholder keeps later keys in their columns.
                        row.add(null);
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // The resource id is shown in hex. A bad number attribute throws
            // NumberFormatException, which passes through unwrapped.
            throw new IllegalArgumentException("Bad keyboard layout " + Integer.toHexString(xmlRes), e);
        } finally {
            // Closes the parser on both success and failure.
            parser.close();
        }
        return keyboard;
    }

    private static int intAttr(XmlResourceParser parser, String name, int def) {
        String value = parser.getAttributeValue(null, name);
        // Trimmed, so " 80 " reads as 80; text that is not a number throws.
        return value == null ? def : Integer.parseInt(value.trim());
    }

    private static String strAttr(XmlResourceParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // A missing text attribute gives "", never null.
        return value == null ? "" : value;
    }

    /** The key at row, col, or null when the cell is empty or out of range. */
    public SoftKey getKey(int row, int col) {
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        List<SoftKey> keys = rows.get(row);
        // Rows can differ in length, so a col past the end of a short row gives null.
        if (col < 0 || col >= keys.size()) {
            return null;
        }
        return keys.get(col);
    }

    public int getRowCount() {
        return rows.size();
    }

    /**
     * Width of the widest row, gaps included.
     */
    public int getColumnCount() {
        int count = 0;
        for (List<SoftKey> row : rows) {
            count = Math.max(count, row.size());
        }
        return count;
    }

    /** The key nearest to col in the given row, or null when the row has no key. */
    public SoftKey getNearestKey(int row, int col) {
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        List<SoftKey> keys = rows.get(row);
        SoftKey best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (SoftKey key : keys) {
            // Strict less-than means the leftmost key wins a tie, e.g. col 2 with keys at 1 and 3
            // picks 1.
            if (key != null && Math.abs(key.col - col) < bestDistance) {
                best = key;
                bestDistance = Math.abs(key.col - col);
            }
        }
        return best;
    }

    public SoftKey getSelectKey() {
        // Null while nothing is selected (-1, -1).
        return getKey(selectRow, selectCol);
    }

    /** Selects the key (which must belong to this keyboard), or clears the selection for null. */
    public void setSelectKey(SoftKey key) {
        if (key == null) {
            selectRow = -1;
            selectCol = -1;
        } else {
            // Only the position is stored, so a key from another keyboard selects whatever sits at
            // that row and col here.
            selectRow = key.row;
            selectCol = key.col;
        }
    }

    public boolean contains(SoftKey key) {
        // Identity check, so a key with the same position from another keyboard is not contained.
        return key != null && getKey(key.row, key.col) == key;
    }
}
