package app.wifi.core.ui.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alvaza.cmwifi.main.result.CompletePageActivityOld;

import java.lang.ref.WeakReference;

/**
 * Listens to the slide-in of the result page's card list. Whether the slide ends or is cancelled,
 * the list is left at its place, unless the page has gone; the page is held weakly so a running
 * animation does not keep a closed page.
 */
public class RecyclerAnimListener extends AnimatorListenerAdapter {
    private final WeakReference<CompletePageActivityOld> activityRef;

    public RecyclerAnimListener(CompletePageActivityOld activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        settle();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        settle();
    }

    private void settle() {
        CompletePageActivityOld activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.recyclerView == null) {
            return;
        }
        activity.recyclerView.setTranslationY(0);
    }
}
