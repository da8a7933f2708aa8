/*
 * Wraps string concatenation and StringBuilder appends so callers can build strings, write log
 * messages or fill a map in a single call. Most methods only return new values; logWarn and
 * logVerbose write to the Android log, putAllEntries changes the map passed in, and the sb-taking
 * methods change the caller's builder.
 */
package app.text;

import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public class TextHelper {

    public static float scaleAndOffset(float value, float scale, float factor, float offset) {
        // Subtracts, then multiplies, then offsets: value 5, scale 1, factor 2 and offset 3 give
        // (5 - 1) * 2 + 3, which is 11.
        return (value - scale) * factor + offset;
    }

    public static int addMultiplyClamp(int val, int increment, int multiplier, int max) {
        // Uses int arithmetic, so a large product wraps before the clamp. For example, (3 + 2) * 4
        // is 20, which max 15 clamps to 15.
        return Math.min((val + increment) * multiplier, max);
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment is rendered through its toString; a null fragment contributes "null".
        return prefix + fragment + suffix;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendIntAndString(StringBuilder sb, int value, String text) {
        // Appends to the caller's builder, which keeps the added text after return.
        return sb.append(value).append(text).toString();
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        return sb.append(a).append(b).append(c).toString();
    }

    public static StringBuilder newBuilderWithLong(int capacity, String prefix, long value, String suffix) {
        // The capacity is only an initial size hint and never truncates the result.
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderFour(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static int lengthPlus(String str, int constant) {
        // String.valueOf turns null into "null", so a null string counts as length 4 plus the
        // constant.
        return String.valueOf(str).length() + constant;
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilderThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static void logWarn(int tagLength, String message, int value, String tag) {
        // tagLength sets only the builder's capacity; the tag itself is passed to Log.w unchanged.
        String logMessage = new StringBuilder(tagLength).append(message).append(value).toString();
        Log.w(tag, logMessage);
    }

    public static void putAllEntries(int value, HashMap map, String key, int value1, String key1, int value2, String key2, int value3, String key3) {
        // The int values are autoboxed to Integer, and a repeated key keeps the later value.
        map.put(key, value);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
    }

    public static void logVerbose(String message, Fragment fragment, String tag) {
        Log.v(tag, message + fragment);
    }

    public static void appendWithChar(StringBuilder sb, String firstString, char character, String secondString) {
        // Changes the caller's builder in place and returns nothing.
        sb.append(firstString);
        sb.append(character);
        sb.append(secondString);
    }

    public static String buildStringInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String buildStringFour(int capacity, String a, int value1, String b, int value2) {
        return new StringBuilder(capacity).append(a).append(value1).append(b).append(value2).toString();
    }

    public static String buildStringLong(int capacity, String prefix, long value, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix).toString();
    }

    public static String buildStringThree(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }
}
