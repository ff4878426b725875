/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core.scene;

import cm.lib.core.in.ICMMgr;
import cm.scene2.core.alert.IAlertCallBack;

/** The scene SDK's settings for its alerts and pages. */
public interface ISceneMgr extends ICMMgr {
    /** The ad placement an alert of this scene shows in its ad container. */
    String getAlertViewAdKey(String scene);

    /** Told when an alert shows, closes or is clicked; null when nobody listens. */
    IAlertCallBack getCallBack();

    /** Whether tapping the charging screen opens the discharge page directly instead of the app. */
    boolean isJumpChargeEnable();

    void setJumpChargeEnable(boolean enable);

    /** The Baidu news channels the news pages show. */
    String[] getBaiduNewsChannelArr();
}
