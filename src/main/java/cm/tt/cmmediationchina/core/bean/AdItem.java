/*
 * Holds one ad slot parsed from config JSON and exposes it read-only through IAdItem.
 * Deserialization fills the public fields and the getters return them. Serialization produces
 * nothing, so an item cannot be written back to JSON.
 */
package cm.tt.cmmediationchina.core.bean;

import org.json.JSONObject;

import cm.lib.core.in.ICMJson;
import cm.lib.utils.UtilsJson;
import cm.tt.cmmediationchina.core.in.IAdItem;

/**
 * One entry of a config's "ad_list", read from JSON such as
 * {"platform":"plain","ad_type":"native_2-3","ad_id":"1001"}.
 */
public class AdItem implements IAdItem, ICMJson {

    public String platform;
    public String adType;
    public String adId;
    public String adStyle;
    public String adOption;
    public boolean rateMask = false;
    public long maskTime = 0;

    @Override
    public JSONObject Serialization() {
        // Items are only read from the config.
        return null;
    }

    @Override
    public void Deserialization(JSONObject jsonObject) {
        // A null object leaves every field as it was, so an item that was never filled returns
        // null from each string getter, false from isRateMask and 0 from getMaskTime.
        if (jsonObject == null) {
            return;
        }
        // Each field is read under its snake_case key. The strings get "" as the last argument,
        // while the two flags below get their current values (false and 0 on a new item), which is
        // what they keep when UtilsJson returns that argument for a missing key.
        platform = UtilsJson.JsonUnserialization(jsonObject, "platform", "");
        adType = UtilsJson.JsonUnserialization(jsonObject, "ad_type", "");
        adId = UtilsJson.JsonUnserialization(jsonObject, "ad_id", "");
        adStyle = UtilsJson.JsonUnserialization(jsonObject, "ad_style", "");
        adOption = UtilsJson.JsonUnserialization(jsonObject, "ad_option", "");
        rateMask = UtilsJson.JsonUnserialization(jsonObject, "rate_mask", rateMask);
        maskTime = UtilsJson.JsonUnserialization(jsonObject, "mask_time", maskTime);
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getAdStyle() {
        return adStyle;
    }

    @Override
    public String getAdOption() {
        return adOption;
    }

    @Override
    public boolean isRateMask() {
        return rateMask;
    }

    @Override
    public long getMaskTime() {
        return maskTime;
    }
}
