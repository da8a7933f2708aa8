package app.common;

import android.content.Context;

/**
 * Holds the application context, set once when the app starts.
 */
public class ContextHolder {
    /**
     * Null until it is assigned, so reading it before startup gives null.
     */
    public static Context context;
}
