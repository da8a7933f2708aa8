// Stand-in for the app's exo decoder (its library is not served by any registry): only registered by name; decodes nothing.
package com.weldano.xo.player;

public class ExoMediaPlayer {
}
