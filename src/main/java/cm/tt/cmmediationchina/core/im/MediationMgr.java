/*
 * Manages ad mediation: it keeps ad configs by key and ad platforms by platform name, loads ads
 * group by group, caches them and shows them. A request resets the config's RequestState to (0,0),
 * and tryLoadAds starts a load for every uncached position of the current group, raising a
 * per-config in-flight count. Each load gets an AdEventHandler whose callbacks cache the result,
 * lower the count once, notify observers on the main looper, and on failure move the request on to
 * the next group. Showing scans the cache in group, then position, order; it takes the first valid
 * ad out of the cache and hands it to its platform by ad type. Cache lookups use a reusable
 * MutableCacheKey, so they match the stored CacheKey entries only through equals and hashCode.
 */
package cm.tt.cmmediationchina.core.im;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cm.lib.core.im.CMObserver;
import cm.lib.utils.UtilsEncrypt;
import cm.lib.utils.UtilsEnv;
import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsSize;
import cm.tt.cmmediationchina.core.in.IAdItem;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;
import cm.tt.cmmediationchina.view.CMSplashAdActivity;

import ads.mediation.sdk.MediationFactory;
import ads.mediation.sdk.core.api.IAdCallback;
import ads.mediation.sdk.core.api.IAdPlatform;
import ads.mediation.sdk.core.api.ICacheKey;
import ads.mediation.sdk.core.api.MediationListener;
import ads.mediation.sdk.core.bean.CacheKey;
import ads.mediation.sdk.core.bean.CachedAd;
import ads.mediation.sdk.core.bean.MutableCacheKey;
import ads.mediation.sdk.core.bean.RequestState;
import ads.mediation.sdk.utils.MediationLog;
import ads.mediation.sdk.utils.MediationReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 使用：
 *  1. 初始化
 *  2. 发起请求
 *  3. 展示广告
 */
public class MediationMgr extends CMObserver<MediationListener> implements IMediationMgr {

    /**
     * Platforms keyed by the name each platform reports; filled once by initPlatforms.
     */
    public Map<String, IAdPlatform> platforms = null;
    /**
     * Configs keyed by their string key; Deserialization replaces the whole map.
     */
    public Map<String, IMediationConfig> configs = null;
    /**
     * Loaded ads keyed by slot position x within group y; each entry is removed when it is handed
     * out for showing or found invalid.
     */
    public Map<ICacheKey, CachedAd> cacheItems =  null;
    /**
     * The (x, y) progress of the current request per config; requestAd resets it to (0,0) and
     * failover moves y forward.
     */
    public Map<IMediationConfig, RequestState> requestStates = null;
    /**
     * Every ad cached per config, kept so releaseAds can give them back to their platforms;
     * entries are not dropped when an ad is shown.
     */
    public Map<IMediationConfig, List<CachedAd>> cacheLists = null;
    // 每个配置正在进行中的请求数
    public Map<IMediationConfig, Integer> loadingCounts = null;
    /**
     * Main-looper handler that runs the delayed count release for each load.
     */
    public Handler handler;
    /**
     * When false, requestAd and findAdItem refuse, so nothing is loaded or shown.
     */
    public boolean adEnabled = true;
    /**
     * Key of the last showAd call that found a cached ad.
     */
    public String currentKey;

    /**
     * All maps are built here, so the manager is usable right after construction, before any
     * config is loaded.
     */
    public MediationMgr() {
        init();
    }

    /**
     * The platforms map is created before initPlatforms because that method fills it.
     */
    public final void init() {
        platforms = new HashMap<>();
        initPlatforms();
        configs = new HashMap<>();
        loadingCounts = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
        cacheItems = new HashMap<>();
        requestStates = new HashMap<>();
        cacheLists = new HashMap<>();
    }

    /**
     * Replaces, rather than merges, the config set; a null json leaves the current configs in
     * place.
     */
    @Override
    public void Deserialization(JSONObject json) {
        if (json == null) {
            return;
        }
        configs = new HashMap<>();
        loadConfigs(json);
    }

    @Override
    public JSONObject Serialization() {
        return null;
    }

    /**
     * Scans every group and position and returns true on the first valid cached ad. Missing or
     * invalid entries met on the way are evicted, so this check also cleans the cache.
     */
    @Override
    public boolean isAdLoaded(String strKey) {
        if (TextUtils.isEmpty(strKey)) {
            return false;
        }
        IMediationConfig config = configs.get(strKey);
        if (config == null) {
            return false;
        }
        MutableCacheKey key = new MutableCacheKey(config);
        for (int i = 0; i < config.getAdGroupCount(); i++) {
            for (int j = 0; j < config.getAdCountAt(i); j++) {
                key.set(j, i);
                if (isCacheReady(key)) {
                    return true;
                }
                removeCache(key);
            }
        }
        return false;
    }

    /**
     * Ad id at position 0 of group 0 of the config.
     */
    @Override
    public String getDefaultAdId(String key) {
        return getItemId(key, 0, 0);
    }

    @Override
    public boolean requestSizedAd(String key, String scene, int adWidth, int adHeight) {
        return requestAd(key, scene, adWidth, adHeight, null);
    }

    /**
     * Width is the screen width converted to dp; a height of 0 is passed through to the platform.
     */
    @Override
    public boolean requestDefaultAd(String key, String scene) {
        Context context = MediationFactory.getApplication();
        return requestAd(key, scene, UtilsSize.pxToDp(context, UtilsSize.getScreenWidth(context)), 0, null);
    }

    @Override
    public String getCurrentKey() {
        return currentKey;
    }

    @Override
    public boolean requestAdWithExtra(String key, String scene, Object extra) {
        Context context = MediationFactory.getApplication();
        return requestAd(key, scene, UtilsSize.pxToDp(context, UtilsSize.getScreenWidth(context)), 0, extra);
    }

    /**
     * Refuses when the key or scene is empty, ads are disabled, there is no config, the scene is
     * not a request scene, a load is still in flight, or a valid ad is already cached in the
     * preferred range. Otherwise loading starts again from group 0, position 0.
     */
    @Override
    public boolean requestAd(String key, String scene, int adWidth, int adHeight, Object extra) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(scene) || (!adEnabled)) {
            return false;
        }
        IMediationConfig config = getConfig(key);
        if (config == null) {
            return false;
        }
        if (!config.isRequestScene(scene)) {
            return false;
        }
        if (isLoading(key)) {
            return false;
        }
        if (isQueueLimited(key)) {
            return false;
        }
        requestStates.put(config, new RequestState(0, 0));
        return tryLoadAds(config, adWidth, adHeight, extra);
    }

    /**
     * findAdItem has already taken the ad out of the cache, so a false result here does not put it
     * back. The ratio suffix is cut from the type first. "native" and "custom_native" are shown
     * through showInterstitialAd, and a type with no case leaves the result false. Exceptions are
     * caught so their message can be logged with the result.
     */
    @Override
    public boolean showAd(Activity activity, String strKey, String scene) {
        if (TextUtils.isEmpty(scene)) {
            MediationLog.logShow(strKey, false, "strScene is null");
            return false;
        }
        CachedAd item = findAdItem(strKey, scene);
        if (item == null) {
            return false;
        }
        boolean success = false;
        currentKey = strKey;
        IAdItem adItem = item.adItem;
        String platform = adItem.getPlatform();
        IAdPlatform adPlatform = platforms.get(platform);
        if (adPlatform == null) {
            return false;
        }
        String adType = adItem.getAdType();
        String error = "";
        String showType = trimRatioSuffix(adType);
        try {
            switch (showType) {
                case "native":
                    success = adPlatform.showInterstitialAd(item, activity);
                    break;
                case "interstitial":
                    success = adPlatform.showInterstitialAd(item, activity);
                    break;
                case "splash":
                    success = CMSplashAdActivity.showSplash(activity, item, adPlatform);
                    break;
                case "rewarded_video":
                    success = adPlatform.showRewardedVideoAd(item, activity);
                    break;
                case "fullscreen_video":
                    success = adPlatform.showFullScreenVideoAd(item, activity);
                    break;
                case "nativevertical_video":
                    success = adPlatform.showVerticalVideoAd(item, activity);
                    break;
                case "custom_native":
                    success = adPlatform.showInterstitialAd(item, activity);
                    break;
                case "h_interstitial":
                    success = adPlatform.showHorizontalInterstitialAd(item, activity);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
        }
        MediationLog.logShowResult(strKey, success, "detail result", platform, adType, error);
        return success;
    }

    /**
     * Hands every ad listed for the config back to its platform and empties the list; cacheItems
     * is not touched, so those entries may still be found by showAd.
     */
    @Override
    public boolean releaseAds(String strKey) {
        if (TextUtils.isEmpty(strKey)) {
            return false;
        }
        IMediationConfig config = getConfig(strKey);
        if (config == null) {
            return false;
        }
        List<CachedAd> cache = cacheLists.get(config);
        if (cache == null) {
            return false;
        }
        return flushAdList(cache);
    }

    /**
     * A config counts as loading only while its in-flight count is above zero; a missing or
     * non-positive count means idle.
     */
    @Override
    public boolean isLoading(String strKey) {
        if (TextUtils.isEmpty(strKey)) {
            return false;
        }
        IMediationConfig config = getConfig(strKey);
        if (config == null) {
            return false;
        }
        if (!loadingCounts.containsKey(config)) {
            return false;
        }
        Integer count = loadingCounts.get(config);
        if ((count == null) || (count <= 0)) {
            return false;
        }
        return true;
    }

    /**
     * 功能描述: 配置文件加载
     */
    public boolean loadConfigs(JSONObject json) {
        if (json == null) {
            return false;
        }
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String strKey = iterator.next();
            if ("ids".equals(strKey)) {
                continue;
            }
            MediationConfig config = (MediationConfig) UtilsJson.JsonUnserialization(json, strKey, IMediationConfig.class, MediationConfig.class);
            if (config == null) {
                continue;
            }
            config.setKey(strKey);
            configs.put(strKey, config);
        }
        return true;
    }

    /**
     * Callback for one load of one ad item at one fixed cache key. The released flag makes sure
     * that the loaded, failed and timer paths together lower the config's in-flight count only
     * once. The loaded flag makes sure that only the first loaded object is cached and that
     * failover runs at most once per handler.
     */
    public class AdEventHandler implements IAdCallback {

        public CacheKey cacheKey;
        public IAdItem item;
        public int adWidth;
        public int adHeight;
        /**
         * Caller's opaque value, passed back to every listener call.
         */
        public Object extra = null;
        public boolean released = false;
        public boolean loaded = false;
        public final IMediationConfig config;
        public boolean rateMask;
        public long maskTime;
        /**
         * Set by onAdRequest and sent with every reported event of this load.
         */
        public String requestId;
        
        public AdEventHandler(CacheKey cacheKey, IAdItem item, int adWidth, int adHeight, Object extra) {
            this.cacheKey = cacheKey;
            this.item = item;
            this.adWidth = adWidth;
            this.adHeight = adHeight;
            this.extra = extra;
            this.config = cacheKey.getConfig();
            this.rateMask = item.isRateMask();
            this.maskTime = item.getMaskTime();
        }

        /**
         * Sends the "complete" event to the platform report and tells observers on the main
         * looper.
         */
        @Override
        public void onAdComplete() {
            reportEvent("complete", null);
            postNotifyListener(adListener -> adListener.onAdComplete(config, extra));
        }

        @Override
        public void onAdRequest() {
            requestId = generateRequestId();
            reportEvent("request", null);
        }

        /**
         * Listeners are notified twice, once without and once with the ad item.
         */
        @Override
        public void onAdReward() {
            reportEvent("reward", null);
            postNotifyListener(adListener -> adListener.onAdReward(config, extra));
            postNotifyListener(adListener -> adListener.onAdReward(config, item, extra));
        }

        @Override
        public void onAdLoaded(Object object) {
            reportEvent("loaded", null);
            if ((!loaded) && (object != null)) {
                loaded = true;
                CachedAd wrapper = new CachedAd(item, object, config.getKey(), requestId, rateMask, this);
                wrapper.loadTime = System.currentTimeMillis();
                cacheItems.put(cacheKey, wrapper);
                // Kept per config as well, so releaseAds can hand the key's ads back to their platforms.
                List<CachedAd> cacheList = cacheLists.get(config);
                if (cacheList == null) {
                    cacheList = new ArrayList<>();
                    cacheLists.put(config, cacheList);
                }
                cacheList.add(wrapper);
                releaseCount();
                if (!isLoadingDone()) {
                    return;
                }
            }
            postNotifyListener(adListener -> adListener.onAdLoaded(config, extra));
        }

        /**
         * If the platform never calls back, the count is still lowered after 10 s, so isLoading
         * cannot stay true for good; a count already released is not lowered again.
         */
        public void scheduleRelease() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseCount();
                }
            }, 10000);
        }

        /**
         * MD5 of the device id followed by the current time in milliseconds.
         */
        public String generateRequestId() {
            return UtilsEncrypt.encryptByMD5(UtilsEnv.getPhoneID(MediationFactory.getApplication()) + System.currentTimeMillis());
        }

        @Override
        public void onAdClicked() {
            reportEvent("clicked", null);
            postNotifyListener(adListener -> adListener.onAdClicked(config, extra));
            postNotifyListener(adListener -> adListener.onAdClicked(config, item, extra));
        }

        @Override
        public void onAdClose() {
            reportEvent("close", null);
            postNotifyListener(adListener -> adListener.onAdClosed(config, extra));
            postNotifyListener(adListener -> adListener.onAdClosed(config, item, extra));
        }

        @Override
        public void onAdFailed(int code, String message) {
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putString("msg", message);
            reportEvent("failed", bundle);
            releaseCount();
            if (loaded) {
                // A handler whose ad already loaded, or which already failed once, does not fail
                // over again.
                return;
            }
            loaded = true;
            if (!isLoadingDone()) {
                return;
            }
            RequestState state = requestStates.get(config);
            if (state == null) {
                return;
            }
            if (hasCachedAtPosition(config, state.getY())) {
                postNotifyListener(adListener -> adListener.onAdLoaded(config, extra));
                return;
            }
            // The next group's cached ads are checked over its preferred positions before any new
            // load is started there.
            int nextGroup = state.getY() + 1;
            if (hasCachedInGroup(config, nextGroup)) {
                postNotifyListener(adListener -> adListener.onAdLoaded(config, extra));
                return;
            }
            // Restarts at position 0 of the next group; tryLoadAds then keeps moving forward past
            // groups where nothing can be started.
            state.set(0, nextGroup);
            if (tryLoadAds(config, adWidth, adHeight, extra)) {
                return;
            }
            postNotifyListener(adListener -> adListener.onAdFailed(config, code, extra));
        }

        @Override
        public void onAdImpression() {
            if (config != null) {
                config.recordImpression();
            }
            reportEvent("impression", null);
            // A rate-masked item reports the rate variant even if it also has a mask time; the
            // time variant needs a positive mask time.
            if (rateMask) {
                reportEvent("mask_rate_impression", null);
            } else if (maskTime > 0) {
                reportEvent("mask_time_impression", null);
            }

            postNotifyListener(adListener -> adListener.onAdImpression(config, extra));
            // The point passed to listeners is the group index y of this handler's key.
            int point = cacheKey == null ? 0 : cacheKey.getY();
            postNotifyListener(adListener -> adListener.onAdImpression(config, item, point, extra));
        }

        public void reportEvent(@NonNull String what, @Nullable Bundle bundle) {
            // Builds the platform event and adds the position as "(x,y)"; every bundle value is
            // stored as its string form.
            JSONObject json = MediationReport.buildEvent(config.getKey(), item.getAdId(), requestId, item.getAdType(), what);
            UtilsJson.JsonSerialization(json, "point", "(" + cacheKey.getX() + "," + cacheKey.getY() + ")");
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    UtilsJson.JsonSerialization(json, key, "" + bundle.get(key));
                }
            }
            MediationReport.report(item.getPlatform(), json);
        }

        public final boolean isLoadingDone() {
            // True once no request of this config is still counted as in flight.
            return !isLoading(config.getKey());
        }

        /**
         * Lowers the in-flight count by one the first time only, whichever of the loaded, failed
         * or timer paths comes first.
         */
        public final void releaseCount() {
            if (!released) {
                addLoadingCount(config, -1);
                released = true;
            }
        }
    }

    /**
     * True when a valid ad is already cached in the config's preferred range; requestAd then
     * refuses to load more.
     */
    public boolean isQueueLimited(String strKey) {
        if (TextUtils.isEmpty(strKey)) {
            return false;
        }
        IMediationConfig config = configs.get(strKey);
        return hasAnyCache(config);
    }

    /**
     * Looks at groups 0 to getPreferredY()-1 and, in each, positions 0 to getPreferredX(group)-1,
     * evicting invalid entries as it goes. With a null config it returns false.
     */
    public final boolean hasAnyCache(IMediationConfig config) {
        if (config == null) {
            return false;
        }
        int groups = config.getPreferredY();
        MutableCacheKey key = new MutableCacheKey(config);
        for (int i = 0; i < groups; i++) {
            int positions = config.getPreferredX(i);
            for (int j = 0; j < positions; j++) {
                key.set(j, i);
                if (isCacheReady(key)) {
                    return true;
                }
                removeCache(key);
            }
        }
        return false;
    }

    /**
     * Checks only the preferred positions of one group, evicting invalid entries on the way.
     */
    public final boolean hasCachedInGroup(IMediationConfig config, int group) {
        if (config == null) {
            return false;
        }
        int positions = config.getPreferredX(group);
        MutableCacheKey key = new MutableCacheKey(config, 0, 0);
        for (int i = 0; i < positions; i++) {
            key.set(i, group);
            if (isCacheReady(key)) {
                return true;
            }
            removeCache(key);
        }
        return false;
    }

    /**
     * Unlike hasCachedInGroup, this checks every position the group holds (getAdCountAt), not just
     * the preferred ones.
     */
    public final boolean hasCachedAtPosition(IMediationConfig config, int group) {
        if (config == null) {
            return false;
        }
        int count = config.getAdCountAt(group);
        MutableCacheKey key = new MutableCacheKey(config, 0, 0);
        for (int i = 0; i < count; i++) {
            key.set(i, group);
            if (isCacheReady(key)) {
                return true;
            }
            removeCache(key);
        }
        return false;
    }

    public final IMediationConfig getConfig(String strKey) {
        if (TextUtils.isEmpty(strKey)) {
            return null;
        }
        return configs.get(strKey);
    }

    /**
     * Starts a load for each position of the current group that has no valid cached ad, and
     * returns true once at least one starts. If none starts (for example, all are cached or the
     * platforms refuse), it moves to the next group and recurses. It stops with false when hasAdAt
     * rejects the state or no RequestState exists.
     */
    public final boolean tryLoadAds(IMediationConfig config, int adWidth, int adHeight, Object extra) {
        if (config == null) {
            return false;
        }
        RequestState state = requestStates.get(config);
        if (state == null) {
            return false;
        }
        if (!config.hasAdAt(state)) {
            return false;
        }
        boolean result = false;
        int group = state.getY();
        int adCount = config.getAdCountAt(group);
        MutableCacheKey cacheKey = new MutableCacheKey(config, state);
        for (int i = 0; i < adCount; i++) {
            // The state is moved along with the loop, so after the loop its x is the group's last
            // position.
            state.set(i, group);
            cacheKey.set(i, group);
            if (isCacheReady(cacheKey)) {
                continue;
            }
            // Drops a stale or expired entry so the new load can take its place.
            removeCache(cacheKey);
            IAdItem item = config.getAdItem(cacheKey);
            if (item == null) {
                continue;
            }
            // The loop's mutable key changes on every pass, so each handler gets its own fixed
            // CacheKey copy.
            CacheKey adCacheKey = new CacheKey(config, cacheKey);
            AdEventHandler eventHandler = new AdEventHandler(adCacheKey, item, adWidth, adHeight, extra);
            boolean success = loadItem(item, eventHandler, adWidth, adHeight);
            if (success) {
                result = true;
                // The count is raised only for loads the platform accepted; refused loads get no
                // handler callbacks and no timer.
                addLoadingCount(config, 1);
                eventHandler.onAdRequest();
                eventHandler.scheduleRelease();
            }
        }
        if (result) {
            return true;
        }
        // 本组没有发起任何请求，继续尝试下一组
        group += 1;
        state.set(0, group);
        return tryLoadAds(config, adWidth, adHeight, extra);
    }

    /**
     * Returns false for a missing item or ad id, an unknown or uninitialized platform, or a type
     * with no case; otherwise it returns the platform's own answer.
     */
    public final boolean loadItem(IAdItem adItem, AdEventHandler eventHandler, int adWidth, int adHeight) {
        boolean result = false;
        if ((adItem == null) || TextUtils.isEmpty(adItem.getAdId())) {
            return false;
        }
        String adType = adItem.getAdType();
        // 类型带宽高比后缀（如 _2-3）时，按屏宽 5/6 计算宽高
        if ((!TextUtils.isEmpty(adType)) && adType.contains("-")) {
            int index = adType.lastIndexOf("_");
            Context context = MediationFactory.getApplication();
            adWidth = UtilsSize.pxToDp(context, (UtilsSize.getScreenWidth(context) * 5 / 6f));
            if ((index > 0) && (index < adType.length())) {
                String suffix = adType.substring(index + 1);
                switch (suffix) {
                    case "1-1":
                        adHeight = adWidth;
                        break;
                    case "2-3":
                        adHeight = (int) (1.5f * adWidth);
                        break;
                    case "3-2":
                        adHeight = (int) (2f * adWidth / 3);
                        break;
                }
                adType = adType.substring(0, index);
            }
        }
        String strPlatform = adItem.getPlatform();
        IAdPlatform adPlatform = platforms.get(strPlatform);
        if ((adPlatform == null) || (!adPlatform.hasInit())) {
            return false;
        }
        switch (adType) {
            case "banner":
                result = adPlatform.loadBanner(adItem.getAdId(), adItem.getAdStyle(), adItem.getAdOption(), adWidth, adHeight, eventHandler);
                break;
            case "native":
                result = adPlatform.loadNative(adItem.getAdId(), adWidth, adHeight, eventHandler);
                break;
            case "fox_wall":
                result = adPlatform.loadFoxWall(adItem.getAdId(), eventHandler);
                break;
            case "fox_wall2":
                result = adPlatform.loadFoxWall2(adItem.getAdId(), adItem.getAdStyle(), eventHandler);
                break;
            case "interstitial":
                result = adPlatform.loadInterstitial(adItem.getAdId(), adWidth, adHeight, eventHandler);
                break;
            case "rewarded_video":
                result = adPlatform.loadRewardedVideo(adItem.getAdId(), eventHandler);
                break;
            case "splash":
                result = adPlatform.loadSplash(adItem.getAdId(), eventHandler);
                break;
            case "native2":
                result = adPlatform.loadNative2(adItem.getAdId(), adWidth, adHeight, eventHandler);
                break;
            case "custom_native":
                result = adPlatform.loadCustomNative(adItem.getAdId(), eventHandler);
                break;
            case "fullscreen_video":
                result = adPlatform.loadFullScreenVideo(adItem.getAdId(), eventHandler);
                break;
            case "nativevertical_video":
                result = adPlatform.loadVerticalVideo(adItem.getAdId(), eventHandler);
                break;
            case "custom_splash":
                result =  adPlatform.loadCustomSplash(adItem.getAdId(), eventHandler);
                break;
            case "h_interstitial":
                result = adPlatform.loadHorizontalInterstitial(adItem.getAdId(), adWidth, adHeight, eventHandler);
                break;
            case "native_banner":
                result = adPlatform.loadNativeBanner(adItem.getAdId(), adItem.getAdStyle(), false, eventHandler);
                break;
            case "draw_ad":
                result = adPlatform.loadDrawAd(adItem.getAdId(), adWidth, adHeight, eventHandler);
                break;
        }
        return result;
    }

    /**
     * Entries with no item, platform name or known platform are skipped without release, but the
     * list is cleared in full either way.
     */
    public final boolean flushAdList(List<CachedAd> list) {
        if (list == null) {
            return false;
        }
        for (CachedAd item : list) {
            if (item == null) {
                continue;
            }
            IAdItem adItem = item.adItem;
            if (adItem == null) {
                continue;
            }
            String name = adItem.getPlatform();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            IAdPlatform platform = platforms.get(name);
            if (platform == null) {
                continue;
            }
            platform.releaseAd(item);
        }
        list.clear();
        return true;
    }

    /**
     * 功能描述:
     * 构造广告平台实例
     */
    public final void initPlatforms() {
        MediationFactory factory = MediationFactory.getInstance();
        Class[] classes = factory.getPlatformClasses();
        for (Class clazz : classes) {
            IAdPlatform platform = factory.createInstance(IAdPlatform.class, clazz);
            platforms.put(platform.getPlatformName(), platform);
        }
    }

    /**
     * Checks run in order, and each refusal is logged with its reason. A null scene skips the
     * scene check, as showInContainer does. On success the ad is removed from the cache, so each
     * cached ad is handed out once.
     */
    public final CachedAd findAdItem(String strKey, String strScene) {
        if (!adEnabled) {
            MediationLog.logShow(strKey, false, "adEnable is false");
            return null;
        }
        if (TextUtils.isEmpty(strKey)) {
            MediationLog.logShow(strKey, false, "key is null");
            return null;
        }
        IMediationConfig config = getConfig(strKey);
        if (config == null) {
            MediationLog.logShow(strKey, false, "config of key:" + strKey + " is null");
            return null;
        }
        if ((!TextUtils.isEmpty(strScene)) && (!config.isShowScene(strScene))) {
            MediationLog.logShow(strKey, false, "dont support scene:" + strScene);
            return null;
        }
        CacheKey key = findCacheKey(config);
        if (key == null) {
            MediationLog.logShow(strKey, false, "no cache");
            return null;
        }
        CachedAd item = cacheItems.get(key);
        if ((item == null) || (item.adItem == null)) {
            MediationLog.logShow(strKey, false, "ad item is null");
            return null;
        }
        String platform = item.adItem.getPlatform();
        if (TextUtils.isEmpty(platform)) {
            MediationLog.logShow(strKey, false, "platform is null");
            return null;
        }
        IAdPlatform adPlatform = platforms.get(platform);
        if (adPlatform == null) {
            MediationLog.logShow(strKey, false, "not support this platform :" + platform);
            return null;
        }
        if (!config.isWithinLimit()) {
            MediationLog.logShow(strKey, false, "impression limit");
            return null;
        }
        removeCacheItem(key);
        return item;
    }

    /**
     * Scans groups in order and positions within each, so an earlier group, then an earlier
     * position, wins. It returns a new fixed CacheKey because the scanning key is reused, and
     * evicts invalid entries it passes.
     */
    public final CacheKey findCacheKey(IMediationConfig config) {
        if (config == null) {
            return null;
        }
        MutableCacheKey key = new MutableCacheKey(config, 0, 0);
        int groupCount = config.getAdGroupCount();
        for (int i = 0; i < groupCount; i++) {
            int count = config.getAdCountAt(i);
            for (int j = 0; j < count; j++) {
                key.set(j, i);
                if (isCacheReady(key)) {
                    return new CacheKey(config, j, i);
                }
                removeCache(key);
            }
        }
        return null;
    }

    /**
     * A config with no count starts from 0; the stored value is not clamped, so isLoading treats
     * any value at or below zero as idle.
     */
    public final void addLoadingCount(IMediationConfig config, int delta) {
        Integer loadingCount = loadingCounts.get(config);
        if (loadingCount == null) {
            loadingCount = 0;
        }
        loadingCounts.put(config, loadingCount + delta);
    }

    /**
     * Ready means an entry exists and the cached ad reports itself valid.
     */
    public final boolean isCacheReady(ICacheKey key) {
        if (key == null) {
            return false;
        }
        CachedAd item = cacheItems.get(key);
        return (item != null) && item.isValid();
    }

    public final void removeCache(@NonNull ICacheKey key) {
        cacheItems.remove(key);
    }

    /**
     * Same as removeCache, but accepts null and returns the removed ad.
     */
    public final CachedAd removeCacheItem(ICacheKey key) {
        if (key == null) {
            return null;
        }
        return cacheItems.remove(key);
    }

    /**
     * 功能描述: AdItem id
     */
    public String getItemId(String strKey, int slotIndex, int subIndex) {
        IMediationConfig config = getConfig(strKey);
        if (config == null) {
            return null;
        }
        IAdItem item = config.getAdItem(new CacheKey(config, slotIndex, subIndex));
        if (item == null) {
            return null;
        }
        return item.getAdId();
    }

    /**
     * 功能描述: 裁剪处理
     */
    public final String trimRatioSuffix(String adType) {
        if ((!TextUtils.isEmpty(adType)) && adType.contains("-")) {
            return adType.substring(0, adType.lastIndexOf("_"));
        }
        return adType;
    }

    /**
     * Turning ads off also blocks showing, since findAdItem checks the same flag.
     */
    @Override
    public void setAdEnable(boolean enable) {
        adEnabled = enable;
    }

    @Override
    public boolean showAdView(String strKey, ViewGroup container) {
        return showInContainer(strKey, container, null);
    }

    /**
     * Uses findAdItem with no scene, so only the key, the platform, the limit and the cache
     * decide. The ad leaves the cache before showing, and "native" and "native2" both use
     * showNativeView.
     */
    public boolean showInContainer(String strKey, ViewGroup container, Bundle extra) {
        boolean success = false;
        if (container == null) {
            MediationLog.logShow(strKey, false, "container is null");
            return false;
        }
        CachedAd item = findAdItem(strKey, null);
        if (item == null) {
            return false;
        }
        IAdItem adItem = item.adItem;
        String strPlatform = adItem.getPlatform();
        IAdPlatform adPlatform = platforms.get(strPlatform);
        String adType = adItem.getAdType();
        String error = "";
        // As in showAd, the ratio suffix is cut, so "native_2-3" is shown as "native".
        String showType = trimRatioSuffix(adType);
        try {
            switch (showType) {
                case "banner":
                    success = adPlatform.showBannerView(item, container);
                    break;
                case "native_banner":
                    success = adPlatform.showNativeBannerView(item, container, extra);
                    break;
                case "custom_native":
                    success = adPlatform.showCustomNativeView(item, container, extra);
                    break;
                case "fox_wall":
                    success = adPlatform.showFoxWallView(item, container);
                    break;
                case "fox_wall2":
                    success = adPlatform.showFoxWall2View(item, container);
                    break;
                case "native":
                    success = adPlatform.showNativeView(item, container, extra);
                    break;
                case "native2":
                    success = adPlatform.showNativeView(item, container, extra);
                    break;
                case "splash":
                    success = adPlatform.showSplashView(item, container);
                    break;
                case "custom_splash":
                    success = adPlatform.showCustomSplashView(item, container);
                    break;
                case "nativevertical_video":
                    success = adPlatform.showVerticalVideoView(item, container);
                    break;
                case "interstitial":
                    success = adPlatform.showInterstitialView(item, container);
                    break;
                case "draw_ad":
                    success = adPlatform.showDrawAdView(item, container);
                    break;
            }
        } catch (Exception e) {
            // Any exception becomes a false result, and its message is logged with it.
            error = e.getMessage();
        }
        MediationLog.logShowResult(strKey, success, "detail result", strPlatform, adType, error);
        return success;
    }
}
