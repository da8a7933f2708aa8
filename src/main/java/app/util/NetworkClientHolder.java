package app.util;

import b.h.c.j;

public class NetworkClientHolder {
    /**
     * One shared mutable client for the whole process.
     */
    public static j httpClient = new j();
}
