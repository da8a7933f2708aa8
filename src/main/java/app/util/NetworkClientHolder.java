package app.util;

import com.google.gson.Gson;

public class NetworkClientHolder {
    /**
     * One shared mutable client for the whole process.
     */
    public static Gson httpClient = new Gson();
}
