package app.scene.config.impl;

import cm.lib.core.im.CMObserver;
import cm.lib.utils.UtilsJson;
import cm.scene2.ui.lock.LockAdapter2;

import com.alvaza.cmwifi.core.config.intf.ISceneConfig;

import app.wifi.core.logic.AppContext;
import app.scene.config.SceneConfigApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds scene settings parsed from JSON: ISceneConfig objects keyed by name, a fixed list of scene
 * names, and flags and intervals read through getters or public fields. init creates the map and
 * list once. parseConfig then fills the map and overwrites each flag only when its key is present,
 * so defaults survive configs that omit them. After each parse, the native-ad flag is also copied
 * into a static field of LockAdapter2.
 */
public class SceneConfigManager extends CMObserver implements SceneConfigApi {
    @Override
    public boolean isKsVideoEnable() {
        return ksVideoEnable;
    }

    /**
     * Null until init runs. Before that, getSceneConfig throws NullPointerException and
     * parseConfig's key loop ends in its catch.
     */
    public Map<String, ISceneConfig> sceneConfigs;
    public boolean baiduEnable = false;
    /**
     * Null unless a config has baidu_channel_list, and each such parse replaces it with a new
     * list.
     */
    public List<String> channelList;
    /**
     * Defaults are 30 * 60 * 1000 = 1,800,000 ms (30 minutes) and 60 * 60 * 1000 = 3,600,000 ms
     * (one hour).
     */
    public long pushIntervalTime = 30 * 60 * 1000;
    public long sleepTime = 60 * 60 * 1000;
    public boolean nativeAdEnable = false;

    public boolean ksVideoEnable = true;

    @Override
    public void parseConfig(JSONObject jsonObject) {
        // Without a top-level config key nothing changes, including LockAdapter2.isNativeAdEnable.
        if (jsonObject.has("config")) {
            // A failure here, such as config not being an object or a flag of the wrong type,
            // stops parsing at that key. Earlier flags keep their new values, later ones keep
            // their old values, and the stack trace is printed.
            try {
                JSONObject baseConfig = jsonObject.getJSONObject("config");
                // This loop has its own catch, so the flags below are still parsed; configs put
                // before a failure stay in the map.
                try {
                    // Each key of "config" whose value is an object is read as a scene config;
                    // the flags, whose values are not objects, are skipped here and parsed below.
                    // init() must have run so that sceneConfigs exists.
                    Iterator<String> it = baseConfig.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONObject config = baseConfig.optJSONObject(key);
                        if (config == null) {
                            continue;
                        }
                        ISceneConfig sceneConfig = AppContext.getInstance().createInstance(ISceneConfig.class);
                        sceneConfig.Deserialization(config);
                        sceneConfigs.put(key, sceneConfig);
                    }
                } catch (Exception e) {
                }

                if (baseConfig.has("show_icon_ad")) {
                    boolean showIconAd = baseConfig.getBoolean("show_icon_ad");
                }

                if (baseConfig.has("ad_url")) {
                    String url = baseConfig.getString("ad_url");
                }

                if (baseConfig.has("disable_icon")) {
                    boolean disableIcon = baseConfig.getBoolean("disable_icon");
                }
                if (baseConfig.has("disable_icon_delay")) {
                    long disableIconDelay = baseConfig.getLong("disable_icon_delay");
                }

                if (baseConfig.has("baidu_enable")) {
                    baiduEnable = baseConfig.getBoolean("baidu_enable");
                }
                if (baseConfig.has("baidu_channel_list")) {
                    channelList = new ArrayList<>();
                    UtilsJson.JsonUnserialization(baseConfig, "baidu_channel_list", channelList, String.class, null, null);
                }
                if (baseConfig.has("push_interval_time")){
                    pushIntervalTime = UtilsJson.JsonUnserialization(baseConfig, "push_interval_time", pushIntervalTime);
                }
                if (baseConfig.has("sleep_time")){
                    sleepTime = UtilsJson.JsonUnserialization(baseConfig, "sleep_time", sleepTime);
                }
                if (baseConfig.has("baidu_native_ad_enable")){
                    nativeAdEnable = baseConfig.getBoolean("baidu_native_ad_enable");
                }

                if (baseConfig.has("ks_video_enable")){
                    ksVideoEnable = baseConfig.getBoolean("ks_video_enable");
                }

                if (baseConfig.has("baidu_news_type")){
                    newsType = UtilsJson.JsonUnserialization(baseConfig, "baidu_news_type", newsType);
                }

                // Unlike the flags above, these two are read without a has() check.
                quitWhenRefuse = UtilsJson.JsonUnserialization(baseConfig, "p_c", quitWhenRefuse);
                perMain = UtilsJson.JsonUnserialization(baseConfig, "per_main", perMain);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try, so it is set even when parsing stops partway, using whatever
            // nativeAdEnable holds at that point.
            LockAdapter2.isNativeAdEnable = nativeAdEnable;
        }
    }

    /**
     * Null until init runs.
     */
    public List<String> sceneList;

    @Override
    public List<String> getSceneList() {
        return sceneList;
    }

    @Override
    public void init() {
        // This must run before parseConfig and getSceneConfig, which both use sceneConfigs.
        // AppContext runs it on creation and SceneMgrImpl runs it again; a second run keeps the
        // configs parsed in between.
        if (sceneConfigs != null) {
            return;
        }
        sceneConfigs = new HashMap<>();
        sceneList = new ArrayList<>();
        // A fixed order that parseConfig does not change.
        sceneList.add("boost");
        sceneList.add("clean");
        sceneList.add("cool");
        sceneList.add("WIFI_SAFE");
        sceneList.add("wifi_boost");
        sceneList.add("WIFI_SPEED");
        sceneList.add("battery");
        sceneList.add("mobile_boost");
        sceneList.add("safe_test");
    }

    /**
     * Only baidu_news_type replaces newsType. quitWhenRefuse comes from the p_c key and perMain
     * from per_main.
     */
    public String newsType = "baidu";
    public boolean quitWhenRefuse = false;
    public boolean perMain = false;

    @Override
    public boolean isQuitWhenRefuse() {
        return quitWhenRefuse;
    }

    @Override
    public boolean isBaiduEnable() {
        return baiduEnable;
    }

    @Override
    public ISceneConfig getSceneConfig(String key) {
        // Null for a key that no parsed config provided.
        return sceneConfigs.get(key);
    }
}
