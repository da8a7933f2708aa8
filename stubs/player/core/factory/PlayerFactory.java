// Stand-in for the video-view library (not served by any registry): the registered decoders, by id.
package player.core.factory;

import java.util.LinkedHashMap;
import java.util.Map;

import player.core.model.PlayerInfo;

public class PlayerFactory {
    public static final Map<Integer, PlayerInfo> players = new LinkedHashMap<>();
    public static boolean initialized;

    static {
        // The library's own decoder, the system MediaPlayer, is id 0; apps register theirs beside it.
        players.put(0, new PlayerInfo(0, "android.media.MediaPlayer", "SystemMediaPlayer"));
    }
}
