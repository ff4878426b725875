/*
 * Shows the result screen after one of the app's optimizations. The static start methods put a
 * type number and an optional cleaned-size string into the intent, and init reads them back, fills
 * the header, then loads the ad and news areas. showOptimizeInfo picks a toolbar title and tick
 * icon by type number, then passes the type to Booster.dispatch with a callback whose methods
 * write the result text. Many of these methods show a finished message while SceneMgr reports a
 * cooldown, and otherwise record a new clean time. One IMediationMgr created in init is shared by
 * the result ad, the back ad and the loaded-listener, and finish releases it. onNewIntent reruns
 * the same data, header and ad steps for a reused activity.
 */
package com.talletra.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cm.lib.utils.UtilsSize;
import cm.scene2.core.CMSceneFactory;
import cm.scene2.core.scene.ISceneMgr;
import cm.scene2.ui.simple.BaiduNewsFragment;
import cm.scene2.utils.AdShowLog;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import com.alvaza.cmwifi.main.anim.CourseAnimActivity;
import com.alvaza.cmwifi.main.new_clean.JunkCleanActivity;
import com.alvaza.cmwifi.view.MyToolbar;
import com.alvaza.wind.wifi.R;

import ads.mediation.sdk.MediationFactory;
import ads.mediation.sdk.listener.simple.AdLoadedListener;
import ads.mediation.sdk.core.api.MediationListener;

import app.wifi.core.booster.Booster;
import app.wifi.core.logic.AppContext;
import app.scene.config.SceneConfigApi;
import app.storage.info.StorageInfo;
import app.speed.monitor.WifiConnectContract;
import app.speed.monitor.SpeedTestManager;
import app.scene.SceneMgr;
import app.base.ui.BaseActivity;
import app.wifi.core.utils.WifiUtils;
import app.wifi.core.utils.SizeFormatter;
import app.wifi.core.utils.NameUtils;
import app.wifi.core.utils.AnalyticsLogger;
import app.wifi.core.stats.StatsLogger;

/**
 * 优化完成结果页
 */
public class CompletePageActivityOld extends BaseActivity {

    /**
     * Intent extra key for the int type number that showOptimizeInfo switches on; when the extra
     * is missing, getDataFromIntent falls back to 1.
     */
    public static final String OPTIMIZE_TYPE = "optimize_type";
    /**
     * Intent extra key for a preformatted size string; start only puts it when the string is
     * non-empty.
     */
    public static final String CLEAN_MEMORY_SIZE = "clean_memory_size";

    @BindView(R.id.my_toolbar)
    public MyToolbar myToolbar;
    @BindView(R.id.rl_complete_page)
    public RelativeLayout mRlCompletePage;
    public int mOptimizeType;
    /**
     * Holds the last value returned by StorageInfo.startClean in a callback, which is then
     * formatted into the result text.
     */
    public int mOptimizeValue; //此优化项优化的值
    /**
     * Null when the launching intent lacked the extra; the callbacks treat an empty value or "0B"
     * as nothing cleaned.
     */
    public String mCleanMemorySize;

    public View mHeaderView;
    public StorageInfo mInfoMgr;
    public TextView tvOptimizeInfo;
    public TextView tvOptimizeTitle;
    public ImageView tickView;
    @BindView(R.id.tv_clean)
    public TextView tvClean;
    @BindView(R.id.tv_cool)
    public TextView tvCool;
    @BindView(R.id.tv_battery)
    public TextView tvBattery;
    @BindView(R.id.fl_ad)
    public FrameLayout flAd;
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    @BindView(R.id.fragment_bd)
    public FrameLayout fragmentLayout;
    public int mLeft, mTop, mCardSpacing;

    /**
     * Used to check and record per-type cooldowns in the dispatch callbacks.
     */
    public SceneMgr mProtectMgr;

    /**
     * Passes an empty source tag, so mFrom becomes "" rather than null.
     */
    public static void start(Activity activity, int optimizeType, String cleanMemorySize) {
        start(activity, optimizeType, cleanMemorySize, "");
    }

    /**
     * Sends only the type, so mCleanMemorySize and mFrom read as null, and it uses the slide-right
     * animation instead of the bottom one.
     */
    public static void startUnProtectTime(Activity activity, int optimizeType) {
        Intent intent = new Intent(activity, CompletePageActivityOld.class);
        intent.putExtra(OPTIMIZE_TYPE, optimizeType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_left);
    }

    public String mFrom;

    public static void start(Activity activity, int optimizeType, String cleanMemorySize, String from) {
        Intent intent = new Intent(activity, CompletePageActivityOld.class);
        intent.putExtra(OPTIMIZE_TYPE, optimizeType);
        intent.putExtra("from", from);
        // When the size is empty the extra is left out, and getStringExtra later returns null for
        // it.
        if (!NameUtils.isEmpty(cleanMemorySize)) {
            intent.putExtra(CLEAN_MEMORY_SIZE, cleanMemorySize);
        }
        activity.startActivity(intent);
        // Called right after startActivity so the transition applies to this launch.
        activity.overridePendingTransition(R.anim.anim_slide_bottom, R.anim.anim_slide_top);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_complete_page_old1;
    }

    @Override
    public void finish() {
        super.finish();
        // The null check covers finish running before init has created the manager; removing the
        // listener stops later load events from reaching this page.
        if (mIMediationMgr != null) {
            mIMediationMgr.releaseAds("page_ad_result");
            mIMediationMgr.removeListener(mIMediationMgrListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void init() {
        // These three views are looked up directly rather than bound, and showOptimizeInfo needs
        // them, so this must run first.
        tickView = findViewById(R.id.tick_view);
        tvOptimizeInfo = findViewById(R.id.tv_optimize_info);
        tvOptimizeTitle = findViewById(R.id.tv_optimize_title);

        AdShowLog.shouldShow("view_ad_result");
        // The manager and its listener are set up before initAdapterData, so a result ad that
        // finishes loading after the isAdLoaded check is still shown by the listener.
        mIMediationMgr = MediationFactory.getInstance()
                .createInstance(IMediationMgr.class);
        mIMediationMgr.addListener(mIMediationMgrListener);
        mInfoMgr = AppContext.getInstance().createInstance(StorageInfo.class);
        mProtectMgr = AppContext.getInstance().createInstance(SceneMgr.class);
        // Must run before showOptimizeInfo, which switches on mOptimizeType and whose callbacks
        // read mCleanMemorySize.
        getDataFromIntent(getIntent());

        showOptimizeInfo(mOptimizeType);
        initAdapterData();
        // Shortcut cards: battery and cooling open the animation screen with 3 and 2, the same
        // numbers the switch uses for those types, and clean opens junk clean; each passes the
        // "card" tag.
        tvBattery.setOnClickListener(v -> {
            CourseAnimActivity.start(this, 3,"card");
        });
        tvClean.setOnClickListener(v -> {
            goActivity(JunkCleanActivity.class,"card");
        });
        tvCool.setOnClickListener(v -> {
            CourseAnimActivity.start(this, 2,"card");
        });
    }

    /**
     * 获取意图中的数据
     */
    private void getDataFromIntent(Intent intent) {
        if (intent != null) {
            // Default 1 selects the boost title. A null intent leaves all three fields at their
            // previous values.
            mOptimizeType = intent.getIntExtra(OPTIMIZE_TYPE, 1);
            mCleanMemorySize = intent.getStringExtra(CLEAN_MEMORY_SIZE);
            mFrom = intent.getStringExtra("from");
        }
    }

    /**
     * 初始化顶部信息，优化项图标和文字显示信息
     */
    private void showOptimizeInfo(int optimizeType) {
        String title;
        // Types 12, 15 and 16 set no icon, so it stays 0 and setImageResource shows no image;
        // numbers without a case get an empty title.
        int icon = 0;

        // Hidden by default; the speed and Wi-Fi safe callbacks make it visible again.
        tvOptimizeInfo.setVisibility(View.GONE);
        switch (optimizeType) {
            case 0:
                title = getString(R.string.clean_text);
                icon = R.drawable.icon_clean_wancheng;
                break;
            case 1:
                title = getString(R.string.boost_text);
                icon = R.drawable.icon_boost_wancheng;
                break;
            case 2:
                title = getString(R.string.cooler_text);
                icon = R.drawable.icon_cool_wancheng;
                break;
            case 3:
                title = getString(R.string.battery_saver_text);
                icon = R.drawable.icon_bartery_wancheng;
                break;
            case 4:
                title = getString(R.string.deep_clean_text);
                icon = R.drawable.ic_deep_clean;
                break;
            case 5:
                title = getString(R.string.deep_boost_text);
                icon = R.drawable.ic_deep_boost;
                break;
            case 6:
                title = getString(R.string.wechat);
                icon = R.drawable.icon_weixinjieshu;
                break;
            case 7:
                title = getString(R.string.video_clean_text);
                icon = R.drawable.icon_shipinjieshu;
                break;
            case 9:
                title = getString(R.string.safe);
                icon = R.drawable.antivirus_end_icon;
                break;
            case 11:
                title = getString(R.string.wifi_boost);
                icon = R.drawable.icon_wljs_jieguo;
                break;
            case 12:
                title = getString(R.string.wifi_connect);
                break;
            case 13:
                title = getString(R.string.network_test_text);
                icon = R.drawable.icon_wlcs_jieguo;
                break;
            case 14:
                title = getString(R.string.fangcengwang_text);
                icon = R.drawable.icon_fcw_jieguo;
                break;
            case 15:
                title = getString(R.string.mobile_boost_text);
                break;
            case 16:
                title = getString(R.string.safe_test_text);
                break;
            default:
                title = "";
                break;
        }

        myToolbar.setTitle(title);
        // The close button goes through onBackPressed, so the back ad and the stats call run too.
        myToolbar.setOnClickCloseListener(v -> onBackPressed());
        tickView.setImageResource(icon);
        // Booster.dispatch receives the type and the callback; the callbacks read the fields
        // filled by getDataFromIntent.
        Booster.dispatch(optimizeType, new Booster.BoosterCallback() {
            @Override
            public void onVideoCallback() {
                // The cooldown is checked with 7, the switch's video-clean number, but the time is
                // recorded with optimizeType. An empty or "0B" size still records the time but
                // shows the finished message; a size such as "35MB" is inserted into
                // complete_info_wechat.
                if (mProtectMgr.isInCooldown(7)) {
                    tvOptimizeTitle.setText(R.string.complete_info_over);
                } else {
                    mProtectMgr.recordCleanTime(optimizeType);
                    if (NameUtils.isEmpty(mCleanMemorySize) || "0B".equals(mCleanMemorySize)) {
                        tvOptimizeTitle.setText(R.string.complete_info_over);
                        return;
                    }
                    tvOptimizeTitle.setText(getString(R.string.complete_info_wechat, mCleanMemorySize));
                }
            }

            @Override
            public void onWeChatCallback() {
                if (mProtectMgr.isInCooldown(6)) {
                    tvOptimizeTitle.setText(R.string.complete_info_over);
                } else {
                    mProtectMgr.recordCleanTime(optimizeType);
                    if (NameUtils.isEmpty(mCleanMemorySize) || "0B".equals(mCleanMemorySize)) {
                        tvOptimizeTitle.setText(R.string.complete_info_over);
                        return;
                    }
                    tvOptimizeTitle.setText(getString(R.string.complete_info_wechat, mCleanMemorySize));
                }
            }

            @Override
            public void onDownloadCleanBack() {
                // No cooldown check and no recorded time here: only the size chooses between the
                // two messages.
                if (NameUtils.isEmpty(mCleanMemorySize) || "0B".equals(mCleanMemorySize)) {
                    tvOptimizeTitle.setText(R.string.complete_info_over);
                    return;
                }
                tvOptimizeTitle.setText(getString(R.string.complete_info_wechat, mCleanMemorySize));
            }

            @Override
            public void onWiFiBoostCallBack() {
                // Outside cooldown, the startClean value fills the description. The Wi-Fi list
                // refresh after the if runs in both branches.
                if (mProtectMgr.isInCooldown(11)) {
                    tvOptimizeTitle.setText(R.string.complete_info_over);
                } else {
                    mProtectMgr.recordCleanTime(optimizeType);
                    mOptimizeValue = mInfoMgr.startClean(optimizeType);
                    tvOptimizeTitle.setText(getString(R.string.network_boost_title));
                    setOptimizedInfo(tvOptimizeInfo, R.string.network_boost_desc, mOptimizeValue);
                }
                AppContext.getInstance().createInstance(WifiConnectContract.class).refreshList();
            }

            @Override
            public void onWifiConnectCallBack() {
                tvOptimizeTitle.setText(R.string.wifi_connect_success);
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onWifiSpeedCallBack() {
                // This shows a measured value rather than a status message, so the title takes the
                // value color.
                tvOptimizeTitle.setTextColor(ContextCompat.getColor(CompletePageActivityOld.this, R.color.complete_page_value_color));
                SpeedTestManager instance = AppContext.getInstance().createInstance(SpeedTestManager.class);
                // formatSizeParts yields the number at [0] and the unit at [1]; "/s" is appended after
                // them. Casting to long drops any fractional part of the speed.
                tvOptimizeTitle.setText(SizeFormatter.formatSizeParts((long) instance.getCurrentSpeed())[0] + SizeFormatter.formatSizeParts((long) instance.getCurrentSpeed())[1] + "/s");
                tvOptimizeInfo.setVisibility(View.VISIBLE);
                // The bandwidth line multiplies the speed by 100 before formatting; for example, a
                // speed of 2048 is formatted as 204800.
                tvOptimizeInfo.setText("相当于" + SizeFormatter.formatSize((long) (instance.getCurrentSpeed() * 100.0)) + "带宽");
            }

            @Override
            public void onSafeTestCallBack() {
                tvOptimizeTitle.setText("您的手机很安全");
            }

            @Override
            public void onWifiSafeCallBack() {
                mOptimizeValue = mInfoMgr.startClean(optimizeType);
                SpannableString text = new SpannableString("当前设备连接数：" + mOptimizeValue);
                // The prefix is 8 characters, so a span from index 8 to the end colors only the
                // number; for a count of 12 the text has length 10 and indices 8 to 9 are colored.
                text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(CompletePageActivityOld.this, R.color.complete_page_value_color)), 8, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvOptimizeTitle.setText(text);
                String wifiName = WifiUtils.getCurrentSsid();
                tvOptimizeInfo.setVisibility(View.VISIBLE);
                tvOptimizeInfo.setText(wifiName);
            }

            @Override
            public void onSecurityCallBack() {
                tvOptimizeTitle.setText(R.string.complete_security);
            }

            @Override
            public void onSpaceCleanCallBack() {

            }

            /**
             * 空间清理
             */
            @Override
            public void onCleanCallback() {
                if (mProtectMgr.isInCooldown(0)) {
                    tvOptimizeTitle.setText(R.string.complete_info_over);
                } else {
                    mProtectMgr.recordCleanTime(optimizeType);
                    // Here an empty or "0B" size gets no separate branch: mCleanMemorySize is
                    // formatted as it is.
                    setOptimizedInfo(tvOptimizeTitle, R.string.complete_info_storage, mCleanMemorySize);
                }
            }

            /**
             * 电池优化
             */
            @Override
            public void onSaveBatteryCallback() {
                if (mProtectMgr.isInCooldown(3)) {
                    tvOptimizeTitle.setText(R.string.complete_info_over);
                } else {
                    mProtectMgr.recordCleanTime(optimizeType);
                    mOptimizeValue = mInfoMgr.startClean(optimizeType);
                    // The startClean value is inserted directly into the battery string.
                    tvOptimizeTitle.setText(getString(R.string.complete_info_save_battery, mOptimizeValue));
                }
            }

            /**
             * CPU降温
             */
            @Override
            public void onCooldownCallback() {
                if (mProtectMgr.isInCooldown(2)) {
                    tvOptimizeTitle.setText(R.string.complete_info_over);
                } else {
                    mProtectMgr.recordCleanTime(optimizeType);
                    mOptimizeValue = mInfoMgr.startClean(optimizeType);
                    setOptimizedInfo(tvOptimizeTitle, R.string.complete_info_cooldown, mOptimizeValue);
                }
            }

            /**
             * 深度加速
             */
            @Override
            public void onDeepBoostCallback() {
                if (mProtectMgr.isInCooldown(5)) {
                    tvOptimizeTitle.setText(R.string.complete_info_over);
                } else {
                    mProtectMgr.recordCleanTime(optimizeType);
                    // Same text path as onBoosterCallback; only the cooldown number differs, 5
                    // here and 1 there.
                    mOptimizeValue = mInfoMgr.startClean(optimizeType);

                    tvOptimizeTitle.setText(getString(R.string.complete_info_booster));
                    setOptimizedInfo(tvOptimizeInfo, R.string.complete_info_booster_info, mOptimizeValue);
                }
            }

            /**
             * 一键加速
             */
            @Override
            public void onBoosterCallback() {
                if (mProtectMgr.isInCooldown(1)) {
                    tvOptimizeTitle.setText(R.string.complete_info_over);
                } else {
                    mProtectMgr.recordCleanTime(optimizeType);
                    mOptimizeValue = mInfoMgr.startClean(optimizeType);

                    tvOptimizeTitle.setText(getString(R.string.complete_info_booster));
                    setOptimizedInfo(tvOptimizeInfo, R.string.complete_info_booster_info, mOptimizeValue);
                }
            }

            /**
             * 进行深度清理
             */
            @Override
            public void onDeepCleanCallback() {
                if (mProtectMgr.isInCooldown(4)) {
                    tvOptimizeTitle.setText(R.string.complete_info_over);
                } else {
                    mProtectMgr.recordCleanTime(optimizeType);
                    // replaceAll is reached only for a non-empty size, and stripping spaces makes
                    // "0 B" count as nothing cleaned too.
                    if (NameUtils.isEmpty(mCleanMemorySize) || "0B".equals(mCleanMemorySize.replaceAll(" ", ""))) {
                        tvOptimizeTitle.setText(R.string.complete_info_over);
                        return;
                    }
                    setOptimizedInfo(tvOptimizeTitle, R.string.complete_info_storage, mCleanMemorySize);
                }
            }

            @Override
            public void onMobileBoostCallBack() {
                if (mProtectMgr.isInCooldown(15)) {
                    // In cooldown this shows a mobile-boost result text instead of the shared
                    // finished message.
                    tvOptimizeTitle.setText(R.string.mobile_boost_result_text);
                } else {
                    mProtectMgr.recordCleanTime(optimizeType);
                    mOptimizeValue = mInfoMgr.startClean(optimizeType);
                    tvOptimizeTitle.setText(getString(R.string.network_boost_title));
                    setOptimizedInfo(tvOptimizeInfo, R.string.network_boost_desc, mOptimizeValue);
                }
                AppContext.getInstance().createInstance(WifiConnectContract.class).refreshList();
            }
        });

        AppContext.getInstance().createInstance(SceneMgr.class).getSceneName(optimizeType);
    }

    /**
     * 初始化广告和资讯流
     */
    private void initAdapterData() {
        // If the ad is already loaded it is shown at once; otherwise an event is logged, and the
        // listener's onAdLoaded shows the ad when it arrives.
        boolean shouldShowAd = mIMediationMgr.isAdLoaded("view_ad_result");
        if (shouldShowAd) {
            mIMediationMgr.showAdView("view_ad_result", flAd);
        } else {
            AnalyticsLogger.logEvent(this, "animation_create");
        }

        //百度SDK调用
        SceneConfigApi abConfig = AppContext.getInstance().createInstance(SceneConfigApi.class);
        boolean baiduEnable = abConfig.isBaiduEnable();
        if (baiduEnable) {
            String[] baiduNewsChannelArr = CMSceneFactory.getInstance()
                    .createInstance(ISceneMgr.class)
                    .getBaiduNewsChannelArr();
            BaiduNewsFragment fragment = BaiduNewsFragment.newInstance(baiduNewsChannelArr);
            // replace swaps out any earlier fragment in the container, so reruns from onNewIntent
            // don't stack copies; commitAllowingStateLoss lets the commit go through after state
            // is saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_bd, fragment).commitAllowingStateLoss();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentLayout.getLayoutParams();
        // The container height is the screen height minus 60 dp; for example, a 2000 px screen at
        // density 3 gives 2000 - 180 = 1820 px. The cast needs the container's parent to be a
        // RelativeLayout.
        layoutParams.height = UtilsSize.getScreenHeight(this) - UtilsSize.dpToPx(this, 60.0F);
        fragmentLayout.setLayoutParams(layoutParams);
    }
    /**
     * 广告回调监听接口
     */

    public IMediationMgr mIMediationMgr;
    public MediationListener mIMediationMgrListener = new AdLoadedListener() {
        @Override
        public void onAdLoaded(@NonNull IMediationConfig iMediationConfig, @Nullable Object o) {
            super.onAdLoaded(iMediationConfig, o);
            // Only the result-page key triggers display; loads for other keys are ignored here.
            if (iMediationConfig != null && "view_ad_result".equals(iMediationConfig.getKey())) {
                mIMediationMgr.showAdView("view_ad_result", flAd);
            }
        }

        @Override
        public void onAdClosed(IMediationConfig iMediationConfig, Object o) {
            super.onAdClosed(iMediationConfig, o);
        }
    };

    @Override
    public void onBackPressed() {
        //返回时展示广告
        if (mIMediationMgr != null) {
            // The back ad is requested before super.onBackPressed ends the activity, and finish
            // then releases the result ads.
            mIMediationMgr.showAd(this, "page_ad_back", "main_back");
        }
        StatsLogger.logBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reruns init's data steps but reuses the existing manager; extras missing from the new
        // intent reset mCleanMemorySize and mFrom to null.
        super.onNewIntent(intent);

        getDataFromIntent(intent);
        showOptimizeInfo(mOptimizeType);
        initAdapterData();

    }
}
