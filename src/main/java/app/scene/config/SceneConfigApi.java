package app.scene.config;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.alvaza.cmwifi.core.config.intf.ISceneConfig;

import java.util.List;

import org.json.JSONObject;

/**
 * Manager contract for scene settings: it parses JSON into ISceneConfig objects keyed by name,
 * lists scene names and answers feature flags.
 */
public interface SceneConfigApi extends ICMMgr, ICMObserver {

    void parseConfig(JSONObject jsonObject);

    void init();

    ISceneConfig getSceneConfig(String key);

    List<String> getSceneList();

    boolean isQuitWhenRefuse();

    boolean isBaiduEnable();

    boolean isKsVideoEnable();
}
