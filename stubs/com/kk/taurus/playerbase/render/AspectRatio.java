// Stand-in for the video-view library (not served by any registry): the aspect ratio of the picture.
package com.kk.taurus.playerbase.render;

/**
 * Declared in the app's index order (0 16:9, 1 4:3, 2 fill, 3 match, 4 fit, 5 origin), so an
 * ordinal is the index the settings lists use.
 */
public enum AspectRatio {
    AspectRatio_16_9,
    AspectRatio_4_3,
    AspectRatio_FILL_PARENT,
    AspectRatio_MATCH_PARENT,
    AspectRatio_FIT_PARENT,
    AspectRatio_ORIGIN
}
