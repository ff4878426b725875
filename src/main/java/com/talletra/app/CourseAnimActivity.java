/*
 * Plays a full-screen progress animation for a task chosen by an integer type from the launching
 * intent, then tries a result ad and moves on to a completion page. init reads the intent, picks
 * the Lottie asset, toolbar title and hint text for the type, and wires the ad, Wi-Fi and animator
 * listeners. The animation's end calls animationEnd, which shows the ad or goes straight to
 * toCompletePage. When an ad is shown, isShow stays true and onAdClosed or onResume makes the next
 * move, with tapBack choosing between the completion page and closing. For type 12 the loop runs
 * until a Wi-Fi result swaps in a success or failure animation, whose end decides the outcome.
 */
package com.talletra.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cm.lib.CMLibFactory;
import cm.lib.core.in.ICMThreadPool;
import cm.logic.utils.ToastUtils;
import cm.scene2.core.CMSceneFactory;
import cm.scene2.core.store.ISceneDataStore;
import cm.scene2.ui.simple.DisChargeActivity;
import cm.scene2.utils.AdShowLog;
import cm.scene2.utils.UtilsAnimator;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alvaza.cmwifi.main.result.CompletePageActivityOld;
import com.alvaza.cmwifi.view.MyToolbar;
import com.alvaza.cmwifi.view.NetworkBoostLayout;
import com.alvaza.cmwifi.view.security.CustomScanItemView;
import com.alvaza.cmwifi.view.security.SecurityScanView;
import com.alvaza.wind.wifi.R;

import ads.mediation.sdk.MediationFactory;
import ads.mediation.sdk.listener.simple.AdLoadedListener;
import ads.mediation.sdk.core.api.MediationListener;

import app.speed.monitor.WifiConnectContract;
import app.speed.monitor.WifiStateListener;
import app.wifi.core.logic.AppContext;
import app.wifi.core.utils.AnalyticsLogger;
import app.wifi.core.utils.AppUtils2;
import app.wifi.core.utils.NameUtils;
import app.stats.log.AnimationTracker;
import app.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CourseAnimActivity extends BaseActivity {
    public static final String KEY_TYPE = "course_anim_type";
    public static final String TO_TYPE = "is_to_other";// 去哪里的，去首页或者其他界面

    @BindView(R.id.lottie_scan)
    public LottieAnimationView mLottieScan;
    @BindView(R.id.my_toolbar)
    public MyToolbar mMyToolbar;

    @BindView(R.id.tv_anim_hint)
    public TextView mTvAnimHint;
    @BindView(R.id.network_boost_layout)
    public NetworkBoostLayout mNetworkBoostLayout;

    @BindView(R.id.security_scan_list_view)
    public SecurityScanView mSecurityScanView;
    public ICMThreadPool mThreadPool;
    /**
     * Task type read from KEY_TYPE (default 0); it selects the animation, the title, the hint
     * texts, the scan items and which completion-page overload is used.
     */
    public int mType;
    public String mCleanMemorySize;
    public IMediationMgr mediationMgr;
    /**
     * Holds the result of the last showAd call, so it is true while a result ad is, or has been,
     * on screen.
     */
    public boolean isShow;
    /**
     * Set on any back press, including the toolbar close button; it makes the ad-closed and resume
     * paths close the page instead of opening the completion page.
     */
    public boolean tapBack = false;
    public boolean mIsToOther = false;
    public String mFrom;

    public boolean mWifiConnected = false;
    /**
     * Set by wifiConnectResultAnim once a result animation has started; until then the end
     * callback ignores type 12 animations.
     */
    public boolean mWifiConnectComplete;

    public boolean mAnimFinish = false;

    public CourseAnimActivity() {
        super(0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_course_anim;
    }


    @Override
    public void onBackPressed() {
        // Must be set before showAd so that onAdClosed and onResume, which run after the ad, see
        // the back press.
        tapBack = true;
        if (!isShow) {
            AdShowLog.shouldShow("page_ad_result");
            isShow = mediationMgr.showAd(this, "page_ad_result", "cancel");
            AnalyticsLogger.logAdEvent("page_ad_result", "impression");
        }
        if (!isShow) {
            // Reached only when no ad was shown; if the default back handling throws, finish()
            // still closes the page.
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        super.finish();
        release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Runs from both finish and onDestroy; the null checks cover a page whose views or
     * mediationMgr were never set.
     */
    private void release() {
        if (mLottieScan != null) {
            UtilsAnimator.releaseLottieAnim(mLottieScan);
        }
        if (mediationMgr != null) {
            mediationMgr.releaseAds("page_ad_result");
            mediationMgr.removeListener(mIMediationMgrListener);
        }
    }

    /**
     * isShow is true when returning from an ad shown here, so the page moves on to the completion
     * page, or closes after a back press. Otherwise it resumes the scan animation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isShow && !tapBack) {
            toCompletePage();
        } else if (isShow && tapBack) {
            finish();
        } else {
            // Starts the scan animation again after onPause cancelled it.
            mLottieScan.playAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mLottieScan.cancelAnimation();
        mSecurityScanView.endAnim();
    }


    /**
     * With mIsToOther the discharge page opens instead of the completion page. Types 0, 4, 6, 7
     * and 8, the ones that share the clean animation, also pass mCleanMemorySize; every other type
     * uses the overload without it.
     */
    private void toCompletePage() {
        if (mIsToOther) {
            DisChargeActivity.launch(this, true, null);
            finish();
            return;
        }

        // 清理
        if (mType == 0 || mType == 4 || mType == 6 || mType == 7 || mType == 8) {
            CompletePageActivityOld.start(this, mType, mCleanMemorySize, mFrom);
        } else {
            CompletePageActivityOld.start(this, mType, mFrom);
        }

        finish();
    }


    @Override
    public void init() {
        // Missing extras leave mType at 0, mIsToOther false and the strings null.
        if (getIntent() != null) {
            mFrom = getIntent().getStringExtra("from");
            mType = getIntent().getIntExtra(KEY_TYPE, 0);
            mCleanMemorySize = getIntent().getStringExtra("clean_memory_size");
            mIsToOther = getIntent().getBooleanExtra(TO_TYPE, false);
        }
        ISceneDataStore data = CMSceneFactory.getInstance().createInstance(ISceneDataStore.class);
        // Records the current time for the scene data store, only for types 0 to 3.
        switch (mType) {
            case 0:
                data.setSceneTime("pull_clean", System.currentTimeMillis());
                break;

            case 1:
                data.setSceneTime("pull_boost", System.currentTimeMillis());
                break;

            case 2:
                data.setSceneTime("pull_cool", System.currentTimeMillis());
                break;

            case 3:
                data.setSceneTime("pull_battery", System.currentTimeMillis());
                break;

            default:
                break;
        }
        setStatusBarColor(R.color.colorMain);

        // The pool must exist before the type switch below, because types 0, 2 and 4 call
        // killBackgroundProcess, which runs on it.
        mThreadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);
        {
            mediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr.class);
            AnalyticsLogger.logAdEvent("page_ad_result", "animation_create");

            AnalyticsLogger.logEvent(this, "animation_create");
            AnalyticsLogger.logAdEvent("page_ad_back", "animation_create");
            // Paired with removeListener in release; the listener routes the result ad's close to
            // toCompletePage or finish.
            mediationMgr.addListener(mIMediationMgrListener);
        }
        {
            WifiConnectContract connectContract = AppContext.getInstance().createInstance(WifiConnectContract.class);
            // The page is passed along with the listener, so registration is tied to this
            // activity's lifecycle.
            connectContract.addLifecycleListener(mWifiListener, this);
        }

        // Types without a case here, such as 9, 10 or 13, get no animation or title.
        mLottieScan.clearAnimation();
        switch (mType) {
            case 0:
            case 6:
            case 7:
            case 8:
                mLottieScan.setAnimation("anim/clean/clean.json");
                mLottieScan.setImageAssetsFolder("anim/clean/images");
                if (mType == 6) {
                    mMyToolbar.setTitle(getString(R.string.wechat));
                } else if (mType == 0) {
                    killBackgroundProcess();
                    mMyToolbar.setTitle(getString(R.string.clean_text));
                } else if (mType == 7) {
                    mMyToolbar.setTitle(getString(R.string.video_clean_text));
                } else if (mType == 8) {
                    mMyToolbar.setTitle(getString(R.string.download_clean));
                }
                break;

            case 1:
                mLottieScan.setAnimation("anim/boost/boost.json");
                mLottieScan.setImageAssetsFolder("anim/boost/images");
                mMyToolbar.setTitle(getString(R.string.boost_text));
                break;

            case 2:
                mTvAnimHint.setText(R.string.cool_down_animation_1);
                mLottieScan.setAnimation("anim/cool/cool.json");
                mLottieScan.setImageAssetsFolder("anim/cool/images");
                killBackgroundProcess();
                mMyToolbar.setTitle(getString(R.string.cooler_text));
                break;

            case 3:
                mTvAnimHint.setText(R.string.save_battery_animation_1);
                mLottieScan.setAnimation("anim/battery/battery.json");
                mLottieScan.setImageAssetsFolder("anim/battery/images");
                mMyToolbar.setTitle(getString(R.string.battery_saver_text));
                break;

            case 4:
                mLottieScan.setAnimation("anim/clean/clean.json");
                mLottieScan.setImageAssetsFolder("anim/clean/images");
                killBackgroundProcess();
                mMyToolbar.setTitle(getString(R.string.deep_clean_text));
                break;

            case 5:
                mLottieScan.setAnimation("anim/deepboost/deep_boost.json");
                mMyToolbar.setTitle(getString(R.string.deep_boost_text));
                break;

            case 11:
                mLottieScan.setAnimation("anim/wifi_boost/data.json");
                mLottieScan.setImageAssetsFolder("anim/wifi_boost/images");
                mMyToolbar.setTitle(getString(R.string.wifi_boost_title));
                break;

            case 12:
                mLottieScan.setAnimation("anim/wifi_connect/data.json");
                // An infinite repeat count loops the connect animation until a result arrives.
                // wifiConnectResultAnim then sets it back to 0 so an end event can fire.
                mLottieScan.setRepeatCount(LottieDrawable.INFINITE);
                mMyToolbar.setTitle(getString(R.string.wifi_connect));
                break;

            case 14:
                mMyToolbar.setTitle(getString(R.string.fangcengwang_text));
                mLottieScan.setAnimation("anim/fcw/data.json");
                mLottieScan.setImageAssetsFolder("anim/fcw/images");
                break;

            case 15:
                mMyToolbar.setTitle(getString(R.string.mobile_boost_text));
                mLottieScan.setAnimation("anim/mobile/data.json");
                mLottieScan.setImageAssetsFolder("anim/mobile/images");
                break;

            case 16:
                mMyToolbar.setTitle(getString(R.string.safe_test_text));
                mLottieScan.setAnimation("anim/safe_test/data.json");
                mLottieScan.setImageAssetsFolder("anim/safe_test/images");
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mLottieScan.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimFinish = true;
                    if (mType == 12 && !mWifiConnectComplete) {
                        return;
                    } else if (mType == 12 && !mWifiConnected) {
                        finish();
                        return;
                    }

                    AnimationTracker.reportFinish(mType);
                    animationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        mLottieScan.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null && mTvAnimHint != null) {
                    float newValue = 0f;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // A value that is not a Float makes the cast throw; it is then treated as
                        // 0, which matches no window.
                        try {
                            newValue = (Float) animation.getAnimatedValue();
                        } catch (Exception e) {
                            newValue = 0f;
                        }
                    }
                    if (mType == 3) {
                        if (newValue > 0.25 && newValue < 0.5) {
                            mTvAnimHint.setText(R.string.save_battery_animation_2);
                        } else if (newValue > 0.5 && newValue < 0.75) {
                            mTvAnimHint.setText(R.string.save_battery_animation_3);
                        } else if (newValue > 0.75) {
                            mTvAnimHint.setText(R.string.save_battery_animation_4);
                        }
                    } else if (mType == 2) {
                        if (newValue > 0.17 && newValue < 0.34) {
                            mTvAnimHint.setText(R.string.cool_down_animation_2);
                        } else if (newValue > 0.34 && newValue < 0.50) {
                            mTvAnimHint.setText(R.string.cool_down_animation_3);
                        } else if (newValue > 0.50 && newValue < 0.67) {
                            mTvAnimHint.setText(R.string.cool_down_animation_4);
                        } else if (newValue > 0.67 && newValue < 0.84) {
                            mTvAnimHint.setText(R.string.cool_down_animation_5);
                        } else if (newValue > 0.84) {
                            mTvAnimHint.setText(R.string.cool_down_animation_6);
                        }
                    } else if (mType == 12 || mType == 11 || mType == 14 || mType == 15 || mType == 16) {
                        // Each update frame whose value falls inside (0, 0.1) or (0.5, 0.6) calls
                        // next on the scan list's top item.
                        if (newValue > 0f && newValue < 0.1) {
                            next(CourseAnimActivity.this, true);
                        } else if (newValue > 0.5 && newValue < 0.6) {
                            next(CourseAnimActivity.this, true);
                        }
                    }
                }
            }
        });

        // The close button takes the same path as the system back key, ad attempt included.
        mMyToolbar.setOnClickCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (mType == 11) {
            initBottomLayoutInfo("正在加速...",
                    new String[]{"WiFi信号增强", "优化网络节点"},
                    new String[]{"防止信号频段干扰", "选择最优路径"});
        }

        if (mType == 14) {
            initBottomLayoutInfo("正在扫描...",
                    new String[]{"是否存在其他设备连接", "优化网络节点"},
                    new String[]{"防止他人蹭网", "选择最优路径"});
        }

        // The network name from the last scan result is passed when one exists; otherwise the
        // short overload passes null.
        if (mType == 12) {
            String[] left = new String[]{"验证密码", "建立连接"};
            String[] right = new String[]{"验证密码正确性", "分配接入"};

            {
                WifiConnectContract connectContract = AppContext.getInstance().createInstance(WifiConnectContract.class);
                ScanResult result = connectContract.getScanResult();
                if (result != null) {
                    initBottomLayoutInfo("正在连接...", left, right, result.SSID);
                } else {
                    initBottomLayoutInfo("正在连接...", left, right);
                }
            }
        }

        if (mType == 15) {
            initBottomLayoutInfo("正在扫描...",
                    new String[]{"移动信号增强", "优化网络节点"},
                    new String[]{"防止信号频段干扰", "选择最优路径"}, "移动网络");
        }

        if (mType == 16) {
            initBottomLayoutInfo("正在扫描...",
                    new String[]{"检测当前网络安全情况"},
                    new String[]{"防止盗取信息"}, "移动网络");
        }

        AnimationTracker.reportShow(mType);
    }


    /**
     * Only closes of the "page_ad_result" ad are acted on; a close after a back press finishes the
     * page instead of opening the completion page.
     */
    public MediationListener mIMediationMgrListener = new AdLoadedListener() {
        @Override
        public void onAdClosed(IMediationConfig config, Object obj) {
            super.onAdClosed(config, obj);
            if (config != null && "page_ad_result".equals(config.getKey())) {
                if (!tapBack) {
                    toCompletePage();
                } else {
                    finish();
                }

            }
        }
    };
    public WifiStateListener mWifiListener = new WifiStateListener() {
        @Override
        public void notifyWifiConnect() {
            super.notifyWifiConnect();
            mWifiConnected = true;
            wifiConnectResultAnim(true);
        }

        @Override
        public void notifyWifiConnectComplete(boolean result) {
            super.notifyWifiConnectComplete(result);
            mWifiConnected = result;
            // The result animation and the failure toast are posted to the UI thread;
            // mWifiConnected is set first so the animation's end callback can read it.
            runOnUiThread(() -> {
                if (!result) {
                    ToastUtils.show("WiFi连接失败");
                }
                wifiConnectResultAnim(result);
            });
        }
    };

    private void initBottomLayoutInfo(String title, String[] strLefts, String[] strRights) {
        initBottomLayoutInfo(title, strLefts, strRights, null);
    }

    /**
     * The repeat count goes back to 0 so the result animation ends once and fires onAnimationEnd.
     * Only the failure animation sets an image folder. The complete flag is set after
     * playAnimation, which is still before the end callback runs.
     */
    private void wifiConnectResultAnim(boolean success) {
        mLottieScan.clearAnimation();
        mLottieScan.setRepeatCount(0);
        mLottieScan.setAnimation("anim/wifi_connect_" + (success ? "success" : "fail") + "/data.json");
        if (!success) {
            mLottieScan.setImageAssetsFolder("anim/wifi_connect_fail/images");
        }
        mLottieScan.playAnimation();
        mWifiConnectComplete = true;
    }

    private void initBottomLayoutInfo(String title, String[] strLefts, String[] strRights, String title2) {
        // An empty title skips the list entirely. Both arrays must be non-empty, and strRights is
        // read by each strLefts index, so it needs at least as many entries.
        if (NameUtils.isEmpty(title)) {
            return;
        }
        if (strLefts != null && strLefts.length > 0 && strRights != null && strRights.length > 0) {
            mSecurityScanView.setVisibility(View.VISIBLE);
            List<CustomScanItemView> list = new ArrayList<>();
            for (int i = 0; i < strLefts.length; i++) {
                CustomScanItemView itemView = new CustomScanItemView(this, strLefts[i], null);
                itemView.setPackageTextView(strRights[i]);
                // Each item's icon loses its left margin; the cast expects the icon to sit in a
                // RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemView.getIconView().getLayoutParams();
                layoutParams.leftMargin = 0;
                itemView.getIconView().setLayoutParams(layoutParams);
                list.add(itemView);
            }
            mSecurityScanView.setCustomScanItemViewList(list);

            // The list starts after its items are set; the update listener later advances it
            // through next.
            mSecurityScanView.start();
        }
    }

    private void next(CourseAnimActivity animActivity, boolean result) {
        // Returns when the activity or its scan view is null.
        if (animActivity == null || animActivity.mSecurityScanView == null) {
            return;
        }

        animActivity
                .mSecurityScanView
                .getCurrentTopItemView()
                .Next(100, result);
    }

    private void animationEnd() {
        // With no ad shown, the completion page opens right away; otherwise the ad-closed listener
        // or onResume moves on.
        AdShowLog.shouldShow("page_ad_result");
        isShow = mediationMgr.showAd(this, "page_ad_result", "complete");
        AnalyticsLogger.logAdEvent("page_ad_result", "impression");

        if (!isShow) {
            toCompletePage();
        }
    }

    private void killBackgroundProcess() {
        // Runs on the thread pool rather than the calling thread; mThreadPool must already be set.
        mThreadPool.run(() -> AppUtils2.killBackgroundProcesses(this));
    }

    public static void start(Context context, int type, String from) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, CourseAnimActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to
        // succeed.
        if (!android.app.Activity.class.isAssignableFrom(context.getClass())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void start(Context context, int type, boolean isToOther, String from) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, CourseAnimActivity.class);
        if (!android.app.Activity.class.isAssignableFrom(context.getClass())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(TO_TYPE, isToOther);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void start(Context context, int type, String cleanMemorySize, String from) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, CourseAnimActivity.class);
        if (!android.app.Activity.class.isAssignableFrom(context.getClass())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_TYPE, type);
        // An empty size is replaced by a random one: memory is 7 to 48 and the factor (nextInt(7)
        // + 5) / 10 ranges from 0.5 to 1.1. For memory 20 and nextInt 3 this gives 0.8 * 20 = 16,
        // stored as "16MB".
        if (TextUtils.isEmpty(cleanMemorySize)) {
            Random random = new Random();
            int memory = random.nextInt(42) + 7;// 随机垃圾大小
            int release = (int) ((random.nextInt(7) + 5) / 10f * memory);//随机释放的垃圾大小
            cleanMemorySize = release + "MB";
        }
        intent.putExtra("from", from);
        intent.putExtra("clean_memory_size", cleanMemorySize);
        context.startActivity(intent);
    }
}
