package core.app.main.server;

import org.greenrobot.eventbus.EventBus;

import app.util.holder.ObjectHolder;

/**
 * Hands the text a phone sends to the local server on to the search screen, through the same bus
 * event the search broadcast receiver posts.
 */
public class ServerListener {
    public final ServerManager manager;

    public ServerListener(ServerManager manager) {
        this.manager = manager;
    }

    public void onText(String text) {
        // Uses the same 2 as the search broadcast receiver's event, and is posted from the
        // server's request thread.
        EventBus.getDefault().post(new ObjectHolder(2, text));
    }
}
