/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core.scene;

import cm.scene2.core.alert.IAlertCallBack;

public class SceneMgr implements ISceneMgr {
    private boolean mJumpChargeEnable = false;
    private final String[] mBaiduNewsChannels = {"推荐", "热点", "娱乐", "科技", "体育"};

    @Override
    public String getAlertViewAdKey(String scene) {
        // Every alert and scene page of the app shows the one alert view placement.
        return "view_ad_alert";
    }

    @Override
    public IAlertCallBack getCallBack() {
        // The app registers no alert callback.
        return null;
    }

    @Override
    public boolean isJumpChargeEnable() {
        return mJumpChargeEnable;
    }

    @Override
    public void setJumpChargeEnable(boolean enable) {
        mJumpChargeEnable = enable;
    }

    @Override
    public String[] getBaiduNewsChannelArr() {
        return mBaiduNewsChannels.clone();
    }
}
