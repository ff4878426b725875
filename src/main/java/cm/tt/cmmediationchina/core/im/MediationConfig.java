/*
 * Holds one ad mediation configuration: which scenes may request or show ads, a two-level grid of
 * ad items addressed by AdPosition (y picks a group, x an item within it), and impression caps
 * over sliding time windows. Deserialization fills the scene and limit lists, then picks one plan
 * at random by its rate and loads that plan's ad grid and preferences. Impression timestamps are
 * persisted per key in MMKV. recordImpression adds a timestamp, getRecentImpressionCounts counts
 * and prunes them, and isWithinLimit compares the counts with the caps.
 */
package cm.tt.cmmediationchina.core.im;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsLog;
import cm.lib.utils.UtilsMMkv;
import cm.tt.cmmediationchina.core.bean.AdItem;
import cm.tt.cmmediationchina.core.in.IAdItem;
import cm.tt.cmmediationchina.core.in.IMediationConfig;

import mediation.core.ad.base.bean.AdPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediationConfig implements IMediationConfig {

    /**
     * Drives equals and hashCode and names the MMKV entry holding this config's impression
     * timestamps, so it should be set through setKey before impressions are recorded or counted.
     */
    public String key;
    public List<String> requestScenes = null; // 对应该场景的请求
    public List<String> showScenes = null; // 对应该场景的展示
    /**
     * Kept when the chosen plan has no preferred_y.
     */
    public int preferredY = 1;
    public List<Integer> preferredX = null;
    public List<List<IAdItem>> adLists;  // 广告位列表
    /**
     * Paired by index with impressionLimitTimes, so cap i applies to window i. Window lengths are
     * in milliseconds because they are compared with differences of currentTimeMillis values.
     */
    public List<Integer> impressionLimitCounts;
    public List<Integer> impressionLimitTimes;

    public MediationConfig() {
        initLists();
    }

    /**
     * Overwrites the whole stored list for this key with one JSON array string.
     */
    public final void saveImpressionRecords(List<Long> records) {
        JSONArray jsonArray = new JSONArray();
        UtilsJson.JsonSerialization(jsonArray, records);
        UtilsMMkv.putString("key_ad_impression_" + key, jsonArray.toString());
    }

    @Override
    public JSONObject Serialization() {
        return null;
    }

    @Override
    public void Deserialization(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        requestScenes = new ArrayList<>();
        UtilsJson.JsonUnserialization(jsonObject, "cache_count", 1);
        UtilsJson.JsonUnserialization(jsonObject, "request_scene", requestScenes, String.class,null, null);
        showScenes = new ArrayList<>();
        UtilsJson.JsonUnserialization(jsonObject, "show_scene", showScenes, String.class,null, null);
        impressionLimitCounts = new ArrayList<>();
        UtilsJson.JsonUnserialization(jsonObject, "impression_limit_count", impressionLimitCounts, Integer.class,Integer.class, Integer.class);
        impressionLimitTimes = new ArrayList<>();
        UtilsJson.JsonUnserialization(jsonObject, "impression_limit_time", impressionLimitTimes, Integer.class,Integer.class, Integer.class);
        List<Double> rateList = new ArrayList<>();
        UtilsJson.JsonUnserialization(jsonObject, "plan_rate", rateList, Double.class,null, null);
        // value lies in [0, 1) and the first plan whose running rate total reaches it wins. With
        // rates [0.3, 0.7] and value 0.5, index 0 gives a total of 0.3, which is too low, and
        // index 1 gives 1.0, so plan 1 is chosen. A null rate counts as 0, and an empty rate list
        // leaves index 0.
        double value = new Random().nextDouble();
        double accumulatedRate = 0;
        int rateIndex = 0;
        for (rateIndex = 0; rateIndex < rateList.size(); rateIndex++) {
            Double rate = rateList.get(rateIndex);
            if (rate == null) {
                rate = 0.0d;
            }
            accumulatedRate += rate;
            if (value <= accumulatedRate) {
                break;
            }
        }
        // no plan was picked, fall back to the first one
        if (rateIndex >= rateList.size()) {
            rateIndex = 0;
        }
        JSONArray planArray = jsonObject.optJSONArray("plan_list");
        if (planArray == null) {
            return;
        }
        try {
            // If the chosen index holds no object, the method returns before adLists is replaced,
            // so the earlier grid stays.
            JSONObject planObject = planArray.optJSONObject(rateIndex);
            if (planObject == null) {
                return;
            }

            // Each inner array of ad_list becomes one y group. Non-array elements are skipped,
            // which shifts the later groups down by one index.
            adLists = new ArrayList<>();
            preferredY = UtilsJson.JsonUnserialization(planObject, "preferred_y", preferredY);
            UtilsJson.JsonUnserialization(planObject, "preferred_x", preferredX, Integer.class,null, null);
            JSONArray adListsArray = planObject.optJSONArray("ad_list");
            if (adListsArray != null) {
                for (int i = 0; i < adListsArray.length(); i++) {
                    JSONArray adListArray = adListsArray.optJSONArray(i);
                    if (adListArray != null) {
                        List<IAdItem> adList = new ArrayList<>();
                        UtilsJson.JsonUnserialization(adListArray, adList, IAdItem.class, IAdItem.class, AdItem.class);
                        this.adLists.add(adList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initLists() {
        requestScenes = new ArrayList<>();
        showScenes = new ArrayList<>();
        preferredX = new ArrayList<>();
        adLists = new ArrayList<>();
    }

    @Override
    public boolean isRequestScene(String scene) {
        // Both scene lists are non-null after the constructor and after Deserialization, and an
        // empty list matches no scene.
        if (requestScenes.isEmpty() || TextUtils.isEmpty(scene)) {
            return false;
        }
        return requestScenes.contains(scene);
    }

    public final boolean isValidPosition(AdPosition pos) {
        return pos != null && pos.getX() >= 0 && pos.getY()>= 0;
    }

    public final void logLimitStatus(String action) {
        if (impressionLimitCounts == null || impressionLimitCounts.isEmpty()) {
            return;
        }
        if (impressionLimitTimes == null || impressionLimitTimes.isEmpty()) {
            return;
        }
        String log = "limitTimeList:" + Arrays.toString(impressionLimitTimes.toArray())
                + " limitCountList:" +  Arrays.toString(impressionLimitCounts.toArray())
                + " adCountList:" + Arrays.toString(getRecentImpressionCounts());
        JSONObject jsonObject = new JSONObject();
        UtilsJson.JsonSerialization(jsonObject, "key", getKey());
        UtilsJson.JsonSerialization(jsonObject, "msg", log);
        UtilsJson.JsonSerialization(jsonObject, "action", action);
        UtilsLog.log("ad", "limit", jsonObject);
    }

    /**
     * Returns a fresh empty list when nothing is stored or the stored text fails to parse, so
     * callers can add to the result without checks.
     */
    public final List<Long> loadImpressionRecords() {
        String record = UtilsMMkv.getString("key_ad_impression_" + key, "");
        if (TextUtils.isEmpty(record)) {
            return new ArrayList<>();
        }
        try {
            JSONArray jsonArray = new JSONArray(record);
            List<Long> records = new ArrayList<>();
            UtilsJson.JsonUnserialization(jsonArray, records, Long.class, Long.class, Long.class);
            return records;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @Override
    public void recordImpression() {
        // Without both limit lists no cap applies, so no timestamp is stored.
        if (impressionLimitCounts == null || impressionLimitCounts.isEmpty()) {
            return;
        }
        if (impressionLimitTimes == null || impressionLimitTimes.isEmpty()) {
            return;
        }
        List<Long> records = loadImpressionRecords();
        // Newest timestamps go first. The list only shrinks when getRecentImpressionCounts prunes
        // it.
        records.add(0, System.currentTimeMillis());
        saveImpressionRecords(records);
        logLimitStatus("save");
    }

    @Override
    public IAdItem getAdItem(@NonNull AdPosition pos) {
        if (!isValidPosition(pos)) {
            return null;
        }
        // Out-of-range y or x yields null rather than an exception.
        if (adLists != null && pos.getY() < adLists.size()) {
            List<IAdItem> adList = adLists.get(pos.getY());
            if (adList != null && pos.getX() < adList.size()) {
                return adList.get(pos.getX());
            }
        }
        return null;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean isWithinLimit() {
        // Missing or empty limit lists mean no cap, so every impression is allowed.
        if (impressionLimitCounts == null || impressionLimitCounts.isEmpty()) {
            return true;
        }
        if (impressionLimitTimes == null || impressionLimitTimes.isEmpty()) {
            return true;
        }
        logLimitStatus("judge");
        int[] recentCounts = getRecentImpressionCounts();
        for (int i = 0; i < recentCounts.length; i++) {
            int count = recentCounts[i];
            try {
                // With caps [3, 10] and recent counts [3, 4], window 0 is full and the check
                // fails. A window with no matching cap throws here, is printed, and is skipped.
                if (count >= impressionLimitCounts.get(i)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public int getPreferredX(int y) {
        // With no preference for group y, item 0 of that group is used.
        if (preferredX == null || y >= preferredX.size()) {
            return 0;
        }
        return preferredX.get(y);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || MediationConfig.class != other.getClass()) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        IMediationConfig mediationConfig = (IMediationConfig) other;
        return key.equals(mediationConfig.getKey());
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        return key.hashCode();
    }

    public final int[] getRecentImpressionCounts()
    {
        // Callers check that impressionLimitTimes is non-empty before calling, since the array has
        // one slot per window.
        int[]counts = new int[impressionLimitTimes.size()];
        long now = System.currentTimeMillis();
        List<Long> records = loadImpressionRecords();
        Iterator<Long> iterator = records.iterator();
        while (iterator.hasNext()) {
            Long record = iterator.next();
            for (int i = 0; i < impressionLimitTimes.size(); i++) {
                // A record counts toward every window it is younger than. It is removed only when
                // it falls outside the last window. With windows [60000, 3600000], a record 120000
                // ms old adds to counts[1] only. A record 4000000 ms old is dropped at i = 1.
                if (now - record < impressionLimitTimes.get(i)) {
                    counts[i] += 1;
                } else if (i == impressionLimitTimes.size() - 1) {
                    iterator.remove();
                }
            }
        }
        // Writes back the pruned list, so each count also trims old timestamps from storage.
        saveImpressionRecords(records);
        return counts;
    }

    @Override
    public boolean isShowScene(String scene) {
        if (showScenes.isEmpty() || TextUtils.isEmpty(scene)) {
            return false;
        }
        return showScenes.contains(scene);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getAdCountAt(int y) {
        // A y past the last group gives 0 instead of throwing.
        if (adLists == null || adLists.size() <= y) {
            return 0;
        }
        List<IAdItem> adList = adLists.get(y);
        if (adList == null) {
            return 0;
        }
        return adList.size();
    }

    @Override
    public boolean hasAdAt(@NonNull AdPosition pos) {
        if (!isValidPosition(pos)) {
            return false;
        }
        int groupCount = getAdGroupCount();
        int sizeY = getAdCountAt(pos.getY());
        // getAdCountAt already returns 0 for an out-of-range y, so the group check only repeats
        // that bound.
        return pos.getX() < sizeY && pos.getY() < groupCount;
    }

    @Override
    public int getPreferredY() {
        return preferredY;
    }

    @Override
    public int getAdGroupCount() {
        if (adLists == null) {
            return 0;
        }
        return adLists.size();
    }
}
