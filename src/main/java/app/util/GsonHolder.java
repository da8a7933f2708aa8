package app.util;

import com.google.gson.Gson;

/**
 * Not final, so callers see whatever instance was last stored here.
 */
public class GsonHolder {
    /**
     * One shared Gson for the whole process.
     */
    public static Gson gson = new Gson();
}
