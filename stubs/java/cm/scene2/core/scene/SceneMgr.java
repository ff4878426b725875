/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core.scene;

import java.util.List;

import app.scene.config.SceneConfigApi;
import app.scene.config.impl.SceneConfigManager;
import app.wifi.core.logic.AppContext;
import cm.scene2.core.alert.IAlertCallBack;

public class SceneMgr implements ISceneMgr {
    private boolean mJumpChargeEnable = false;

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

    /** The channels of the app's config ("baidu_channel_list"); none when it gives none. */
    @Override
    public String[] getBaiduNewsChannelArr() {
        List<String> channels = ((SceneConfigManager) AppContext.getInstance().createInstance(SceneConfigApi.class)).channelList;
        return channels == null ? new String[0] : channels.toArray(new String[0]);
    }
}
