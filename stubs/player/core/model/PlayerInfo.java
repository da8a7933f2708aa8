// Stand-in for the video-view library (not served by any registry): one decoder a video view can use.
package player.core.model;

public class PlayerInfo {
    public int id;
    public String className;
    public String name;

    public PlayerInfo(int id, String className, String name) {
        this.id = id;
        this.className = className;
        this.name = name;
    }
}
