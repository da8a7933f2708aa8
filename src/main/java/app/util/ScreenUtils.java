/*
 * Static helpers whose only state is two shared static fields: a context and a key-value map. The
 * Chinese text methods look up a converter by conversion type in ConverterFactory on each call,
 * and the convertTo methods just forward to the shorter ones. The size checks read the display
 * metrics or configuration of the context or activity passed in.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.device.DeviceInfo;

import chinese.convert.ConverterFactory;
import chinese.convert.types.ConversionType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Screen, device and text helpers: display size, tablet/phone checks, time formatting, MAC address
 * lookup and conversion between simplified and traditional Chinese.
 */
public class ScreenUtils {

    public static Context context;

    /**
     * putGlobal replaces any earlier value stored under the same key.
     */
    public static final Map<String, Object> globals = new HashMap<>();

    public static void putGlobal(String key, Object value) {
        globals.put(key, value);
    }

    public static String toHongKong(String text) {
        return ConverterFactory.getInstance().get(ConversionType.SIMPLE_TO_HONGKONG).convert(text);
    }

    public static String toTaiwan(String text) {
        return ConverterFactory.getInstance().get(ConversionType.SIMPLE_TO_TAIWAN).convert(text);
    }

    public static String toSimplified(String text) {
        return ConverterFactory.getInstance().get(ConversionType.TAIWAN_TO_SIMPLE).convert(text);
    }

    /**
     * Gives the same result as toHongKong; all three convertTo methods are aliases.
     */
    public static String convertToHongKong(String text) {
        return toHongKong(text);
    }

    public static String convertToTaiwan(String text) {
        return toTaiwan(text);
    }

    public static String convertToSimplified(String text) {
        return toSimplified(text);
    }

    /**
     * Reads the metrics of the window manager's default display, while getScreenWidth reads the
     * metrics of the context's resources.
     */
    public static int getDisplayWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A screen size class of large or xlarge counts as a tablet, since the size constants grow
     * with screen size.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A phone type other than none counts as a phone; a missing telephony service gives false.
     */
    public static boolean isPhone(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Formats a time in milliseconds as hours, minutes and seconds with the given format (for
     * example "%02d:%02d:%02d"), or as minutes and seconds when the format has two fields; a null
     * format picks one by length.
     */
    public static String formatTime(String format, int timeMs) {
        // Example: 3,725,000 ms gives 3725 s, that is 5 seconds, 2 minutes and 1 hour, which the
        // default format writes as "01:02:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (format == null) {
            format = hours > 0 ? "%02d:%02d:%02d" : "%02d:%02d";
        }
        // Splitting on % with limit -1 gives one more part than there are % signs, so more than
        // three parts means three fields.
        if (format.split("%", -1).length > 3) {
            return String.format(Locale.US, format, hours, minutes, seconds);
        }
        // These minutes are total minutes, not wrapped at 60: 3,725,000 ms with "%02d:%02d" gives
        // "62:05".
        return String.format(Locale.US, format, totalSeconds / 60, seconds);
    }

    public static String getMacAddress(String interfaceName) {
        return DeviceInfo.getMacByInterface(interfaceName);
    }
}
