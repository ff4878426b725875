/* Stand-in for the maker's sdk.scene alert SDK (not available): only what the app calls. */
package sdk.scene.core.alert;

import java.util.HashMap;
import java.util.Map;

import cm.scene2.utils.SceneLog;

/** Follows the alerts: which one shows now, how often each scene was clicked, and jumps into the app. */
public class AlertTracker {
    private static final AlertTracker sInstance = new AlertTracker();
    private final Map<String, Integer> mClickCounts = new HashMap<>();
    private String mCurrentScene;

    public static AlertTracker getInstance() {
        return sInstance;
    }

    public synchronized void onAlertShow(String scene) {
        mCurrentScene = scene;
    }

    public synchronized void onAlertClick(String scene) {
        Integer count = mClickCounts.get(scene);
        mClickCounts.put(scene, count == null ? 1 : count + 1);
    }

    public synchronized int getClickCount(String scene) {
        Integer count = mClickCounts.get(scene);
        return count == null ? 0 : count;
    }

    /** The user left the alert shown last for the app. */
    public synchronized void onAlertJump() {
        SceneLog.alertJump(mCurrentScene);
    }
}
