// Stand-in for the video-view library (not served by any registry): the player configuration.
package com.kk.taurus.playerbase.config;

public class PlayerConfig {
    /** Id of the default decoder (a key of PlayerFactory.players); new video views start with it. */
    public static int defaultPlanId;
}
