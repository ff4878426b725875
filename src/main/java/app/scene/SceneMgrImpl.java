/*
 * Maps configured scene names to numeric ids, picks which scenes can be offered next and keeps
 * per-scene timestamps in preferences. getAvailableSceneIds walks the config's names, skipping
 * ignored names, the current scene and scenes excluded by the stored network state. Clean times
 * and result-shown times are stored under the scene name, the latter with a prefix. isInCooldown
 * compares the time since the last clean with the config's cooldown, or 30 minutes when no config
 * exists.
 */
package app.scene;

import android.content.Context;

import cm.lib.core.im.CMObserver;

import com.alvaza.cmwifi.core.config.intf.ISceneConfig;

import app.wifi.core.logic.AppContext;
import app.scene.config.SceneConfigApi;
import app.wifi.core.utils.NameUtils;
import app.wifi.core.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneMgrImpl extends CMObserver implements SceneMgr {
    public final Context context;
    public final SceneConfigApi sceneConfigMgr;

    public SceneMgrImpl() {
        context = AppContext.getApplication();
        sceneConfigMgr = AppContext.getInstance().createInstance(SceneConfigApi.class);
        // init runs once here, before any lookup, so every method can use the config right away.
        sceneConfigMgr.init();
    }

    @Override
    public List<Integer> getAvailableSceneIds(int currentSceneId) {
        List<Integer> sceneIds = new ArrayList<>();
        List<String> sceneList = sceneConfigMgr.getSceneList();
        if (sceneList == null) {
            return sceneIds;
        }
        for (String sceneName : sceneList) {
            // Unknown names map to 1, so an unrecognized scene goes through the checks below as id
            // 1 and is added as 1.
            int sceneId = getSceneId(sceneName);
            // 1. 过滤被忽略的场景
            if (NameUtils.isIgnoredScene(sceneName)) {
                continue;
            }
            // 2. 排除当前场景
            if (sceneId == currentSceneId) {
                continue;
            }
            // 3. 网络状态为 5 时，排除 WIFI_SAFE（14）和 wifi_boost（11）
            if (PrefUtils.getInt("network_state") == 5
                    && (sceneId == 14 || sceneId == 11)) {
                continue;
            }
            // 4. 网络状态为 1 时，排除 mobile_boost（15）和 safe_test（16）
            if (PrefUtils.getInt("network_state") == 1
                    && (sceneId == 15 || sceneId == 16)) {
                continue;
            }
            // Ids can repeat, since two unrecognized names both add 1; the order follows the
            // config list.
            sceneIds.add(sceneId);
        }
        return sceneIds;
    }

    public long getLastCleanTime(int sceneId) {
        // 0 when the scene was never recorded, so the elapsed time is huge and no cooldown
        // applies.
        return PrefUtils.getLong(getSceneName(sceneId), 0L);
    }

    @Override
    public void recordCleanTime(int sceneId) {
        long now = System.currentTimeMillis();
        // Ids with no case in getSceneName, such as 8 and 12, fall back to "clean" and share its
        // timestamp.
        PrefUtils.putLong(getSceneName(sceneId), now);
    }

    @Override
    public void recordResultShown(int sceneId) {
        // The prefix keeps this key apart from the clean-time key; scene 10 writes
        // "result_shown_space_clean".
        PrefUtils.putLong("result_shown_" + getSceneName(sceneId), System.currentTimeMillis());
    }

    @Override
    public boolean isInCooldown(int sceneId) {
        ISceneConfig config = sceneConfigMgr.getSceneConfig(getSceneName(sceneId));
        // With no config the interval is 1,800,000 ms, so a clean 10 minutes ago is still cooling
        // down and one 31 minutes ago is not.
        long interval = config == null ? 30 * 60 * 1000L : config.getCooldownMillis();
        long lastClean = getLastCleanTime(sceneId);
        return System.currentTimeMillis() - lastClean < interval;
    }

    /**
     * Matching is case-sensitive. Every id named here maps back through getSceneName.
     */
    public final int getSceneId(String sceneName) {
        return switch (sceneName) {
            case "clean" -> 0;
            case "boost" -> 1;
            case "cool" -> 2;
            case "battery" -> 3;
            case "deep_clean" -> 4;
            case "optimize" -> 5;
            case "wechat_clean" -> 6;
            case "video_clean" -> 7;
            case "security" -> 9;
            case "space_clean" -> 10;
            case "wifi_boost" -> 11;
            case "WIFI_SPEED" -> 13;
            case "WIFI_SAFE" -> 14;
            case "mobile_boost" -> 15;
            case "safe_test" -> 16;
            // Names in any other case, such as "Clean", also land here.
            default -> 1;
        };
    }

    @Override
    public String getSceneName(int scene) {
        return switch (scene) {
            case 0 -> "clean";
            case 1 -> "boost";
            case 2 -> "cool";
            case 3 -> "battery";
            case 4 -> "deep_clean";
            case 5 -> "optimize";
            case 6 -> "wechat_clean";
            case 7 -> "video_clean";
            case 9 -> "security";
            case 10 -> "space_clean";
            case 11 -> "wifi_boost";
            case 13 -> "WIFI_SPEED";
            case 14 -> "WIFI_SAFE";
            case 15 -> "mobile_boost";
            case 16 -> "safe_test";
            // Because of this default, any unlisted id maps back to 0: 12 gives "clean", which
            // getSceneId turns into 0.
            default -> "clean";
        };
    }
}
