/*
 * Exposes a NONE constant of 0. On class load it constructs one instance each of the linear,
 * fast-out-slow-in, fast-out-linear-in, linear-out-slow-in and decelerate interpolators.
 */
package app.util;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimationInterpolators {

    public static final int NONE = 0;

    static {
        new LinearInterpolator();
        new FastOutSlowInInterpolator();
        new FastOutLinearInInterpolator();
        new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
    }
}
