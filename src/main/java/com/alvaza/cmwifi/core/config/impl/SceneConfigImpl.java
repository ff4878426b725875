package com.alvaza.cmwifi.core.config.impl;

import com.alvaza.cmwifi.core.config.intf.ISceneConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A scene object such as {"cooldown_time": 600000}; the time is in milliseconds and stays at 30
 * minutes when the key is missing.
 */
public class SceneConfigImpl implements ISceneConfig {
    public static final String KEY_COOLDOWN_TIME = "cooldown_time";

    public long cooldownMillis = 30 * 60 * 1000L;

    @Override
    public long getCooldownMillis() {
        return cooldownMillis;
    }

    @Override
    public JSONObject Serialization() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_COOLDOWN_TIME, cooldownMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void Deserialization(JSONObject jsonObject) {
        if (jsonObject != null) {
            cooldownMillis = jsonObject.optLong(KEY_COOLDOWN_TIME, cooldownMillis);
        }
    }
}
