/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.utils;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;

/** Stops animations and drops their listeners, so a closing page leaks nothing. */
public class UtilsAnimator {

    public static void releaseLottieAnim(LottieAnimationView view) {
        if (view == null) {
            return;
        }
        view.removeAllAnimatorListeners();
        view.removeAllUpdateListeners();
        view.cancelAnimation();
    }

    public static void releaseValueAnimator(ValueAnimator animator) {
        if (animator == null) {
            return;
        }
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        animator.cancel();
    }
}
