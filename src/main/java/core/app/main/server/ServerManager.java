package core.app.main.server;

import java.io.File;

/**
 * Keeps the one local server of the app.
 */
public class ServerManager {
    public static File rootDir;
    private static ServerManager instance;

    public LocalServer server;

    /**
     * Creates the single instance on first use; synchronized so two threads cannot both create
     * one.
     */
    public static synchronized ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }
}
