/*
 * Plays a Lottie progress animation for the task picked by the "course_anim_type" extra, then
 * leads on to a result page. A static start overload packs the extras, and init reads them, picks
 * the assets, title and bottom network list for each type, and registers the ad and WiFi
 * listeners. onResume plays the animation and onPause cancels it. When it ends, animationEnd tries
 * the "page_ad_result" ad and opens the complete page itself only if no ad shows; otherwise the
 * ad-closed callback does it. The shared flags adShown and backPressed decide whether each path
 * moves on or just finishes.
 */
package com.alvaza.cmwifi.main.anim;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cm.lib.CMLibFactory;
import cm.lib.core.in.ICMThreadPool;
import cm.logic.tool.CMApplication;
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
import com.alvaza.cmwifi.bean.NetworkBoostBean;
import com.alvaza.cmwifi.main.result.CompletePageActivityOld;
import com.alvaza.cmwifi.view.MyToolbar;
import com.alvaza.cmwifi.view.NetworkBoostLayout;
import com.alvaza.wind.wifi.R;

import ads.mediation.sdk.MediationFactory;
import ads.mediation.sdk.listener.simple.AdLoadedListener;
import ads.mediation.sdk.core.api.MediationListener;

import app.speed.monitor.WifiConnectContract;
import app.speed.monitor.WifiStateListener;
import app.base.ui.BaseActivity;
import app.stats.log.AnimationTracker;
import app.wifi.core.logic.AppContext;
import app.wifi.core.utils.AnalyticsLogger;
import app.wifi.core.utils.AppUtils2;
import app.wifi.core.utils.FragmentUtils;
import app.wifi.core.utils.NameUtils;

import java.util.Random;

public class CourseAnimActivity extends BaseActivity {
    @BindView(R.id.lottie_scan)
    public LottieAnimationView mLottieScan;
    @BindView(R.id.my_toolbar)
    public MyToolbar mMyToolbar;
    @BindView(R.id.tv_anim_hint)
    public TextView mTvAnimHint;
    @BindView(R.id.network_boost_layout)
    public NetworkBoostLayout mNetworkBoostLayout;

    /**
     * Task selector read from the intent. Types 0, 4, 6, 7 and 8 use the cleaning animation, 1
     * boost, 2 cooling, 3 battery and 5 deep boost. Types 11, 12, 14, 15 and 16 show the network
     * list, and any other value leaves the animation view without assets.
     */
    public int courseAnimType;
    public IMediationMgr mediationMgr;
    /**
     * True once showAd reports success, either at the end of the animation or on a back press;
     * onResume and onBackPressed use it so the ad is not shown again and the animation is not
     * replayed.
     */
    public boolean adShown;
    /**
     * Set by onBackPressed, so that closing the result ad or coming back to this screen finishes
     * it instead of opening the complete page.
     */
    public boolean backPressed = false;
    /**
     * When true, toCompletePage opens DisChargeActivity instead of the complete page; only the
     * start overload that takes a boolean sets it.
     */
    public boolean isToOther = false;
    public boolean animationEnded;
    public String from;
    public ICMThreadPool threadPool;
    /**
     * Set when a WiFi success or fail animation starts, so the end listener can tell the looping
     * connect animation apart from the result one.
     */
    public boolean wifiResultAnimShown;
    /**
     * Only the start overload with a size string fills this; for other launches it stays null, and
     * the cleaning types pass that null on to the complete page.
     */
    public String cleanMemorySize;

    /**
     * Last reported connection result; for type 12 a false value makes the end of the result
     * animation close the screen.
     */
    public boolean wifiConnected = false;
    /**
     * Reacts only to the closing of the "page_ad_result" ad, which animationEnd or onBackPressed
     * showed; other ad keys and a null config are ignored.
     */
    public MediationListener adListener = new AdLoadedListener() {
        @Override
        public void onAdClosed(IMediationConfig config, Object param) {
            super.onAdClosed(config, param);
            if (config == null) {
                return;
            }

            if (!"page_ad_result".equals(config.getKey())) {
                return;
            }

            // An earlier back press means the user chose to leave, so the screen closes rather
            // than advancing.
            if (!backPressed) {
                toCompletePage();
            } else {
                finish();
            }
        }
    };

    /**
     * Receives WiFi connection progress for type 12; each callback replaces the looping connect
     * animation with a one-shot result animation.
     */
    public WifiStateListener wifiListener = new WifiStateListener() {
        @Override
        public void notifyWifiConnect() {
            super.notifyWifiConnect();
            // Reports success early: the result animation starts now, and a later completion call
            // with false can still replace it with the fail animation.
            wifiConnected = true;
            wifiConnectResultAnim(true);
        }

        @Override
        public void notifyWifiConnectComplete(boolean result) {
            super.notifyWifiConnectComplete(result);
            wifiConnected = result;
            // The completion result is moved to the UI thread before the Lottie view is touched; a
            // failure also shows a toast first.
            runOnUiThread(() -> {
                if (!result) {
                    ToastUtils.show("WiFi连接失败");
                }
                wifiConnectResultAnim(result);
            });
        }
    };

    public CourseAnimActivity() {
        super(0);
    }

    /**
     * Opens the screen for the given type and does nothing for a null context. With a non-Activity
     * context the new-task flag is added, because Android needs it to start an activity from
     * outside an existing task.
     */
    public static void start(Context context, int courseAnimType, String from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FragmentUtils.resolveClass(CMApplication.getApplication(), CourseAnimActivity.class, "CourseAnimActivity"));
        if (!Activity.class.isAssignableFrom(context.getClass())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("course_anim_type", courseAnimType);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Variant that also sets "is_to_other", which sends the finished flow to DisChargeActivity
     * instead of the complete page.
     */
    public static void start(Context context, int courseAnimType, boolean isToOther, String from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FragmentUtils.resolveClass(CMApplication.getApplication(), CourseAnimActivity.class, "CourseAnimActivity"));
        if (!Activity.class.isAssignableFrom(context.getClass())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("course_anim_type", courseAnimType);
        intent.putExtra("is_to_other", isToOther);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Variant for cleaning types that passes a size string on to the complete page, replacing an
     * empty or null size with a random one. It sets no "is_to_other", so init reads false.
     */
    public static void start(Context context, int courseAnimType, String cleanMemorySize, String from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FragmentUtils.resolveClass(CMApplication.getApplication(), CourseAnimActivity.class, "CourseAnimActivity"));
        if (!Activity.class.isAssignableFrom(context.getClass())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("course_anim_type", courseAnimType);
        if (TextUtils.isEmpty(cleanMemorySize)) {
            // baseSize is 7..48 and randomPercent is 0.5..1.1, so the size is 3..52 MB. For example,
            // 20 * 0.8 gives "16MB".
            Random random = new Random();
            int baseSize = random.nextInt(42) + 7;
            float randomPercent = ((float) random.nextInt(7) + 5) / 10;
            cleanMemorySize = (int) (baseSize * randomPercent) + "MB";
        }
        intent.putExtra("from", from);
        intent.putExtra("clean_memory_size", cleanMemorySize);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_course_anim;
    }

    @Override
    public void init() {

        // Missing extras fall back to type 0, false, and null strings.
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
            courseAnimType = getIntent().getIntExtra("course_anim_type", 0);
            cleanMemorySize = getIntent().getStringExtra("clean_memory_size");
            isToOther = getIntent().getBooleanExtra("is_to_other", false);
        }

        ISceneDataStore dataStore = CMSceneFactory.getInstance().createInstance(ISceneDataStore.class);
        // The scene store records the current time only for types 0 to 3; all other types record
        // nothing.
        switch (courseAnimType) {
            case 2:
                dataStore.setSceneTime("pull_cool", System.currentTimeMillis());
                break;
            case 0:
                dataStore.setSceneTime("pull_clean", System.currentTimeMillis());
                break;
            case 1:
                dataStore.setSceneTime("pull_boost", System.currentTimeMillis());
                break;
            case 3:
                dataStore.setSceneTime("pull_battery", System.currentTimeMillis());
                break;
            default:
                break;
        }

        setStatusBarColor(R.color.colorMain);
        // The thread pool must exist before the type switch below, because killBackgroundProcess
        // uses it for types 0, 2 and 4.
        threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool.class);
        mediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr.class);
        // The complete page lists the "view_ad_result" ad only if it has loaded by the time it opens.
        mediationMgr.requestDefaultAd("view_ad_result", "animation_create");
        //等待动画 页面展示
        AnalyticsLogger.logAdEvent("page_ad_result", "animation_create");
        AnalyticsLogger.logEvent(this, "animation_create");
        AnalyticsLogger.logAdEvent("page_ad_back", "animation_create");
        // The ad listener is registered before any animation plays, and release removes it again.
        mediationMgr.addListener(adListener);
        AppContext.getInstance().createInstance(WifiConnectContract.class).addLifecycleListener(wifiListener, this);
        mLottieScan.clearAnimation();

        switch (courseAnimType) {
            case 0:
            case 6:
            case 7:
            case 8:
                mLottieScan.setAnimation("anim/clean/clean.json");
                mLottieScan.setImageAssetsFolder("anim/clean/images");
                // All four types share the cleaning animation and differ only in title; only type
                // 0 also kills background processes.
                if (courseAnimType == 6) {
                    mMyToolbar.setTitle(getString(R.string.wechat));
                } else if (courseAnimType == 0) {
                    killBackgroundProcess();
                    mMyToolbar.setTitle(getString(R.string.clean_text));
                } else if (courseAnimType == 7) {
                    mMyToolbar.setTitle(getString(R.string.video_clean_text));
                } else if (courseAnimType == 8) {
                    mMyToolbar.setTitle(getString(R.string.download_clean));
                }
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
            case 1:
                mLottieScan.setAnimation("anim/boost/boost.json");
                mLottieScan.setImageAssetsFolder("anim/boost/images");
                mMyToolbar.setTitle(getString(R.string.boost_text));
                break;
            case 2:
                // Types 2 and 3 start with the first hint text here, and the update listener below
                // moves it forward as the animation progresses.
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
            case 11:
                mLottieScan.setAnimation("anim/wifi_boost/data.json");
                mLottieScan.setImageAssetsFolder("anim/wifi_boost/images");
                mMyToolbar.setTitle(getString(R.string.wifi_boost_title));
                break;
            case 12:
                mLottieScan.setAnimation("anim/wifi_connect/data.json");
                // No image folder is set and the loop repeats forever, so the screen keeps
                // animating until wifiConnectResultAnim swaps in a one-shot result.
                mLottieScan.setRepeatCount(LottieDrawable.INFINITE);
                // wifi连接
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
            default:
                break;
        }


        // Animator listeners need API 11; below that no end callback is registered, and the flow
        // does not advance on its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mLottieScan.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // For type 12, an end seen before any result animation is ignored, and after a
                    // failed connection the screen just closes. In every other case the finish is
                    // reported, and animationEnd shows the ad or the complete page.
                    animationEnded = true;
                    if (courseAnimType == 12 && !wifiResultAnimShown) {
                        return;
                    }
                    if (courseAnimType == 12 && !wifiConnected) {
                        finish();
                        return;
                    }
                    AnimationTracker.reportFinish(courseAnimType);
                    animationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }

        // Runs on every frame. The animated value is read as a float progress fraction and stays 0
        // if the cast fails, which leaves the hint unchanged.
        mLottieScan.addAnimatorUpdateListener(animation -> {
            if (animation == null) {
                return;
            }
            if (mTvAnimHint == null) {
                return;
            }
            float progress = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    progress = (float) animation.getAnimatedValue();
                } catch (Exception e) {
                }
            }
            // Battery hints change at quarter marks: 0.6 picks the third text. A value exactly on
            // a boundary, such as 0.5, matches no branch and keeps the previous text.
            if (courseAnimType == 3) {
                if (progress > 0.25 && progress < 0.5) {
                    mTvAnimHint.setText(R.string.save_battery_animation_2);
                } else if (progress > 0.5 && progress < 0.75) {
                    mTvAnimHint.setText(R.string.save_battery_animation_3);
                } else if (progress > 0.75) {
                    mTvAnimHint.setText(R.string.save_battery_animation_4);
                }
            } else if (courseAnimType == 2) {
                // Cooling hints step about every sixth: 0.2 shows the second text and 0.9 the
                // sixth.
                if (progress > 0.17 && progress < 0.34) {
                    mTvAnimHint.setText(R.string.cool_down_animation_2);
                } else if (progress > 0.34 && progress < 0.5) {
                    mTvAnimHint.setText(R.string.cool_down_animation_3);
                } else if (progress > 0.5 && progress < 0.67) {
                    mTvAnimHint.setText(R.string.cool_down_animation_4);
                } else if (progress > 0.67 && progress < 0.84) {
                    mTvAnimHint.setText(R.string.cool_down_animation_5);
                } else if (progress > 0.84) {
                    mTvAnimHint.setText(R.string.cool_down_animation_6);
                }
            } else if (courseAnimType == 12 || courseAnimType == 11
                    || courseAnimType == 14 || courseAnimType == 15 || courseAnimType == 16) {
                // updateNetworkBoost gets 0 between 0.4 and 0.5 and 1 past 0.9, and it is called
                // again on every frame inside those ranges.
                if (progress > 0.4 && progress < 0.5) {
                    mNetworkBoostLayout.updateNetworkBoost(0);
                } else if (progress > 0.9) {
                    mNetworkBoostLayout.updateNetworkBoost(1);
                }
            }
        });
        // The toolbar close button takes the same path as the back key, so it can also trigger the
        // ad.
        mMyToolbar.setOnClickCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (courseAnimType == 11) {
            initBottomLayoutInfo("正在加速...", new String[]{"WiFi信号增强", "优化网络节点"}, new String[]{"防止信号频段干扰", "选择最优路径"});
        }
        if (courseAnimType == 14) {
            initBottomLayoutInfo("正在扫描...", new String[]{"是否存在其他设备连接", "优化网络节点"}, new String[]{"防止他人蹭网", "选择最优路径"});
        }
        if (courseAnimType == 12) {
            String[] wifiConnectTitleArr = new String[]{"验证密码", "建立连接"};
            String[] wifiConnectDescArr = new String[]{"验证密码正确性", "分配接入"};
            // The network name comes from the scan result held by the WiFi contract; without one
            // the list shows no name.
            ScanResult scanResult = AppContext.getInstance().createInstance(WifiConnectContract.class).getScanResult();
            if (scanResult != null) {
                String wifiName = scanResult.SSID;
                initBottomLayoutInfo("正在连接...", wifiConnectTitleArr, wifiConnectDescArr, wifiName);
            } else {
                initBottomLayoutInfo("正在连接...", wifiConnectTitleArr, wifiConnectDescArr);
            }
        }
        if (courseAnimType == 15) {
            // Types 15 and 16 show a fixed name string instead of a scanned network.
            initBottomLayoutInfo("正在扫描...", new String[]{"移动信号增强", "优化网络节点"}, new String[]{"防止信号频段干扰", "选择最优路径"}, "移动网络");
        }

        if (courseAnimType == 16) {
            initBottomLayoutInfo("正在扫描...", new String[]{"检测当前网络安全情况"}, new String[]{"防止盗取信息"}, "移动网络");
        }

        AnimationTracker.reportShow(courseAnimType);
    }

    public final void initBottomLayoutInfo(String bottomHintText, String[] titlesArr, String[] descArr) {
        initBottomLayoutInfo(bottomHintText, titlesArr, descArr, null);
    }

    /**
     * Shows the bottom network list, and does nothing if the hint is empty or either array is null
     * or empty. Each title is paired with the description at the same index, so descArr must hold
     * at least as many entries as titlesArr; type 16 passes one of each.
     */
    public final void initBottomLayoutInfo(String bottomHintText, String[] titlesArr, String[] descArr, String wifiName) {
        if (NameUtils.isEmpty(bottomHintText) || titlesArr == null || titlesArr.length <= 0
                || descArr == null || descArr.length <= 0) {
            return;
        }
        mNetworkBoostLayout.setVisibility(View.VISIBLE);
        mNetworkBoostLayout.setTitle(bottomHintText);
        if (!NameUtils.isEmpty(wifiName)) {
            mNetworkBoostLayout.setWifiName(wifiName);
        }
        for (int i = 0; i < titlesArr.length; i++) {
            mNetworkBoostLayout.addNetworkBoost(new NetworkBoostBean(R.drawable.ic_wifi_boosting, titlesArr[i], descArr[i]));
        }
    }

    /**
     * Kills background processes on a pool thread, so init does not wait for it.
     */
    public final void killBackgroundProcess() {
        threadPool.run(() -> AppUtils2.killBackgroundProcesses(this));
    }


    /**
     * If showAd reports success, navigation waits for adListener.onAdClosed. The impression event
     * is logged whether or not the ad appeared.
     */
    public final void animationEnd() {
        AdShowLog.shouldShow("page_ad_result");
        adShown = mediationMgr.showAd(this, "page_ad_result", "complete");
        AnalyticsLogger.logAdEvent("page_ad_result", "impression");
        //若广告展示成功则无需跳转页面
        //若广告展示未成功，则手动跳转下一页
        if (!adShown) {
            toCompletePage();
        }
    }

    /**
     * Always finishes this screen after starting the next one; cleaning types 0, 4, 6, 7 and 8
     * also pass on the memory size string.
     */
    public final void toCompletePage() {
        if (isToOther) {
            DisChargeActivity.launch(this, true, null);
            finish();
            return;
        }
        if (courseAnimType == 0 || courseAnimType == 4
                || courseAnimType == 6 || courseAnimType == 7
                || courseAnimType == 8) {
            CompletePageActivityOld.start(this, courseAnimType, cleanMemorySize, from);
        } else {
            CompletePageActivityOld.start(this, courseAnimType, from);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The flag is set first, so that onAdClosed and onResume finish the screen instead of
        // opening the complete page.
        backPressed = true;
        // Only one ad show is tried per screen; once an ad has shown, a later back press neither
        // shows another one nor leaves.
        if (!adShown) {
            AdShowLog.shouldShow("page_ad_result");
            adShown = mediationMgr.showAd(this, "page_ad_result", "cancel");
            AnalyticsLogger.logAdEvent("page_ad_result", "impression");
        }
        //广告未展示时直接返回
        if (!adShown) {
            // If the default back handling throws, the exception is printed and the screen is
            // closed directly.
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
    public void onPause() {
        super.onPause();
        // The animation stops while the screen is hidden, for example behind the ad, and onResume
        // plays it again.
        mLottieScan.cancelAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adShown && !backPressed) {//广告展示成功  已跳转页面  再次返回此页面  直接跳转
            toCompletePage();
            return;
        }

        if (adShown && backPressed) {//广告展示成功  已跳转页面  点击返回键  再次返回此页面  直接退出
            finish();
            return;
        }
        // Reached on first show and after any pause in which no ad was shown.
        mLottieScan.playAnimation();
    }

    @Override
    public void finish() {
        super.finish();
        // finish and onDestroy both call release, so it may run twice for one screen.
        release();
    }

    /**
     * Frees the Lottie view and the result ad, and detaches adListener so later ad events no
     * longer reach this screen.
     */
    public final void release() {
        if (mLottieScan != null) {
            UtilsAnimator.releaseLottieAnim(mLottieScan);
        }
        if (mediationMgr != null) {
            mediationMgr.releaseAds("page_ad_result");
            mediationMgr.removeListener(adListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Switches to a one-shot result animation: success loads
     * "anim/wifi_connect_success/data.json", and failure loads the fail folder plus its images. A
     * repeat count of 0 makes it end once, and wifiResultAnimShown lets the end listener act on
     * that end.
     */
    public final void wifiConnectResultAnim(boolean isSuccess) {
        mLottieScan.clearAnimation();
        mLottieScan.setRepeatCount(0);
        String wifiConnectAnimPath = "anim/wifi_connect_" + (isSuccess ? "success" : "fail") + "/data.json";
        mLottieScan.setAnimation(wifiConnectAnimPath);
        if (!isSuccess) {
            mLottieScan.setImageAssetsFolder("anim/wifi_connect_fail/images");
        }
        mLottieScan.playAnimation();
        wifiResultAnimShown = true;
    }
}
