/*
 * Maps each ad platform name to its parameter object from a config JSON, then looks up single
 * string properties such as the app id for a given platform. Deserialization fills the shared map
 * and the lookup methods read it.
 */
package cm.tt.cmmediationchina.core.im;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cm.tt.cmmediationchina.core.in.IAdSdkParamsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSdkParamsMgr implements IAdSdkParamsManager {
    /**
     * A later entry with the same platform replaces the earlier one, and Deserialization adds to
     * whatever the map already holds.
     */
    public Map<String, JSONObject> paramsByPlatform = new HashMap<>();

    @Override
    public JSONObject Serialization() {
        return null;
    }

    @Override
    public void Deserialization(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONArray idsArray = jsonObject.optJSONArray("ids");
        if (idsArray == null) {
            return;
        }
        for (int i = 0; i < idsArray.length(); i++) {
            try {
                // A non-object element throws here and is only printed, so the loop moves on to
                // the next entry.
                JSONObject idObject = idsArray.getJSONObject(i);
                String platform = idObject.optString("platform");
                if (TextUtils.isEmpty(platform)) {
                    continue;
                }
                paramsByPlatform.put(platform, idObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    public String getPlatformParam(@NonNull String platform, @NonNull String propertyName) {
        JSONObject idObject = paramsByPlatform.get(platform);
        if (idObject == null) {
            return null;
        }
        // Null comes back only for an unknown platform; a known platform that lacks the property
        // yields an empty string from optString.
        return idObject.optString(propertyName);
    }

    @Override
    @Nullable
    public String getAppId(@NonNull String platform) {
        return getPlatformParam(platform, "app_id");
    }
}
