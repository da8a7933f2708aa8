/*
 * Animates a view's scale on focus changes. Gaining focus grows scaleX and scaleY together from
 * 1.0 to 1.1 over 200 ms, and losing focus shrinks them back.
 */
package app.search.listener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.weldano.xo.ui.CRActivity;

public class FocusScaleListener implements View.OnFocusChangeListener {

    public FocusScaleListener(CRActivity crActivity) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each event builds a fresh AnimatorSet with fixed start values, so the animation always
        // begins from 1.0 or 1.1 whatever the view's current scale is.
        if (hasFocus) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.1f), ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.1f));
            // 放大
            animatorSet.setDuration(200);
            animatorSet.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1.0f), ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1.0f));
            // 缩小
            animatorSet.setDuration(200);
            animatorSet.start();
        }
    }

}
