// Stand-in for the video-view library (not served by any registry): the player configuration.
package b.i.a.a.b;

public class a_2 {
    /** Id of the default decoder (a key of PlayerFactory.players); new video views start with it. */
    public static int a;
}
