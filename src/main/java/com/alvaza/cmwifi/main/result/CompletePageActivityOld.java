/*
 * Shows the result screen that follows an optimization action. A header holds a tick image, the
 * toolbar title and the result text, and below it an animated list of recommended cards may
 * include one ad entry. Callers launch the screen through start, which packs the optimization
 * type, an optional cleaned size and a source tag into the intent. init and onNewIntent both read
 * those extras into fields and then run showOptimizeInfo to fill the header and initAdapterData to
 * rebuild the list, so the fields must be set before those calls. One mediation manager serves the
 * list ad, the back-press ad and the cleanup in finish.
 */
package com.alvaza.cmwifi.main.result;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cm.logic.tool.CMApplication;
import cm.logic.utils.ToastUtils;
import cm.scene2.utils.AdShowLog;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import com.alvaza.cmwifi.bean.CardItem;
import com.alvaza.cmwifi.main.anim.CourseAnimActivity;
import com.alvaza.cmwifi.main.boost.BoostActivity;
import com.alvaza.cmwifi.main.network.WifiTestSpeedActivity;
import com.alvaza.cmwifi.main.new_clean.JunkCleanActivity;
import com.alvaza.cmwifi.main.spaceclean.SpaceCleanActivity;
import com.alvaza.cmwifi.view.MyToolbar;
import com.alvaza.wind.wifi.R;

import ads.mediation.sdk.MediationFactory;
import ads.mediation.sdk.listener.simple.AdLoadedListener;
import ads.mediation.sdk.core.api.MediationListener;

import app.storage.info.StorageInfo;
import app.speed.monitor.WifiConnectContract;
import app.speed.monitor.SpeedTestManager;
import app.scene.SceneMgr;
import app.wifi.core.stats.StatsLogger;
import app.base.ui.BaseActivity;
import app.wifi.core.booster.Booster;
import app.wifi.core.logic.AppContext;
import app.wifi.core.ui.result.CardAdapter;
import app.wifi.core.ui.result.RecyclerAnimListener;
import app.wifi.core.utils.CardHelper;
import app.wifi.core.utils.DefaultCardHelper;
import app.wifi.core.utils.NameUtils;
import app.wifi.core.utils.FragmentUtils;
import app.wifi.core.utils.PrefUtils;
import app.wifi.core.utils.SizeFormatter;
import app.wifi.core.utils.WifiUtils;

import java.util.List;

/**
 * 完成页面
 */
public class CompletePageActivityOld extends BaseActivity {
    @BindView(R.id.my_toolbar)
    public MyToolbar myToolbar;

    @BindView(R.id.rl_complete_page)
    public RelativeLayout mRlCompletePage;

    @BindView(R.id.recycler_top)
    public RecyclerView recyclerView;
    /**
     * Inflated in init and installed as the adapter header inside showRecyclerWithAnimation's
     * posted runnable. tickView, optimizeInfoView and titleView are looked up inside this view,
     * not in the activity layout.
     */
    public View contentView;
    public TextView optimizeInfoView, titleView;
    public CardAdapter adapter;
    /**
     * Read from the intent, defaulting to 1. It selects the header title and image, the card types
     * and the values passed to the stats calls.
     */
    public int optimizeType;
    public int cardSpacing, cardMarginLeft, cardMarginTop;//item间距（作用于卡片与卡片，不作用于第一行与上下和第一行与顶部）marginTop，marginLeft
    public SceneMgr optimizeData;
    /**
     * Holds the last value returned by boostService.startClean, which the callbacks that call it
     * then display.
     */
    public int cleanResult;
    public ImageView tickView;
    public StorageInfo boostService;
    /**
     * Stays null when start was given an empty size, because the extra is then never put. The
     * callbacks treat that as nothing to show.
     */
    public String cleanMemorySize;
    public IMediationMgr mediationMgr;
    public String fromSource;

    /**
     * Registered with mediationMgr in init and removed in finish. onAdClosed adds nothing beyond
     * the base listener behaviour.
     */
    public MediationListener adListener = new AdLoadedListener() {
        @Override
        public void onAdClosed(IMediationConfig config, Object entity) {
            super.onAdClosed(config, entity);
        }
    };

    public static void start(Activity context, int type, String fromSource) {
        // Passing an empty size means no clean_memory_size extra is added, as checked below.
        start(context, type, "", fromSource);
    }

    public static void start(Activity context, int type, String cleanMemorySize, String fromSource) {
        Intent intent = new Intent(context, CompletePageActivityOld.class);
        intent.putExtra("optimize_type", type);
        intent.putExtra("from",fromSource);
        // Only a size that NameUtils.isEmpty rejects is stored. A launch without one therefore
        // makes getStringExtra return null later.
        if (!NameUtils.isEmpty(cleanMemorySize)) {
            intent.putExtra("clean_memory_size", cleanMemorySize);
        }
        context.startActivity(intent);
        // The slide animations are applied right after startActivity, so they replace the default
        // transition for this launch.
        context.overridePendingTransition(R.anim.anim_slide_bottom, R.anim.anim_slide_top);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 卡片列表向上移动的动画效果
     */
    public final void showRecyclerWithAnimation() {
        // Posting defers the work until after layout, so getMeasuredHeight returns the real list
        // height. The runnable also reads adapter only when it runs, which is after
        // initAdapterData has assigned the new one.
        recyclerView.post(() -> {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);

                adapter.setHeaderView(contentView);
                // 动画效果，从下向上移动
                int height = recyclerView.getMeasuredHeight();
                // Starting translationY at the list height places the list fully below its own
                // position, and animating to 0 slides it up over 700 ms. For example, a 1200 px
                // list starts 1200 px down.
                ObjectAnimator mAnimator = ObjectAnimator.ofFloat(recyclerView, "translationY", height, 0);
                mAnimator.setDuration(700);
                mAnimator.addListener(new RecyclerAnimListener(CompletePageActivityOld.this));
                mAnimator.start();
            }
        });
    }

    @Override
    public void finish() {
        // Ads and adapter resources are released after super.finish. The null checks cover a
        // finish before init has created them.
        super.finish();

        if (adapter != null) {
            adapter.release();
        }
        if (mediationMgr != null) {
            mediationMgr.releaseAds("page_ad_result");
            mediationMgr.removeListener(adListener);
        }
    }

    public final void getDataFromIntent(Intent data) {
        if (data != null) {
            // A missing optimize_type falls back to 1. A null intent leaves all three fields
            // unchanged.
            optimizeType = data.getIntExtra("optimize_type", 1);
            cleanMemorySize = data.getStringExtra("clean_memory_size");//清理的内存大小
            fromSource = data.getStringExtra("from");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_complete_page_old;
    }

    @Override
    public void init() {
        // Inflated with the page layout as parent but not attached. The parent only supplies
        // layout params, and the view is added later as the adapter header.
        contentView = LayoutInflater.from(this).inflate(R.layout.complete_page_big, mRlCompletePage, false);
        tickView = contentView.findViewById(R.id.tick_view);
        optimizeInfoView = contentView.findViewById(R.id.tv_optimize_info);
        titleView = contentView.findViewById(R.id.tv_optimize_title);
        AdShowLog.shouldShow("view_ad_result");
        // mediationMgr, boostService and optimizeData must exist before the three calls below,
        // which all use them.
        mediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr.class);
        mediationMgr.addListener(adListener);
        boostService = AppContext.getInstance().createInstance(StorageInfo.class);
        optimizeData = AppContext.getInstance().createInstance(SceneMgr.class);
        getDataFromIntent(getIntent());
        showOptimizeInfo(optimizeType);
        initAdapterData();//适配器加载数据
    }

    public final void initAdapterData() {
        // Clearing earlier decorations matters when onNewIntent reruns this method. RecyclerView
        // sums the offsets of every decoration, so each rerun would otherwise stack another set of
        // margins.
        removeItemDecorations();
        /**
         * step1.设置RecyclerView显示动效
         * step2.根据关联表姐基础的卡片数据（不同的优化类型都有相关联的卡片类型）
         * step3.设置卡片将点击事件跳转的界面
         */
        showRecyclerWithAnimation();//step1
        // A helper loaded under the key ResultHelper is preferred. If loading yields null, the
        // default helper builds the cards.
        CardHelper helper = FragmentUtils.loadInstance(CMApplication.getApplication().getApplicationContext(), DefaultCardHelper.class, "ResultHelper");
        if (helper == null) {
            helper = new DefaultCardHelper();
        }
        // The card types offered depend on the optimization type. The same list is logged just
        // below and queried again when a card is clicked.
        List<Integer> cardTypes = optimizeData.getAvailableSceneIds(optimizeType);//step2
        List<CardItem> items = helper.createCardItems(cardTypes, this);
        //打点
        StatsLogger.logCardsShow(cardTypes, optimizeType, fromSource);

        // The ad item is added only if the view_ad_result placement has already loaded. Otherwise
        // the list holds cards alone.
        if (mediationMgr.isAdLoaded("view_ad_result")) {
            final CardItem adItem = new CardItem();
            adItem.setAd(true);
            //列表不为空时广告放在第二位
            items.add(items.isEmpty() ? 0 : 1, adItem);
        }

        adapter = new CardAdapter(items, this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //设置Item间距，样式，点击事件
        cardSpacing = (int) this.getResources().getDimension(R.dimen.card_item_spacing);
        cardMarginLeft = (int) this.getResources().getDimension(R.dimen.card_margin_left);
        cardMarginTop = (int) this.getResources().getDimension(R.dimen.card_margin_top);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With a header, position 0 is the header row and gets only a bottom gap of
                // cardMarginTop.
                int position = parent.getChildAdapterPosition(view);
                if (adapter.hasHeaderView() && position == 0) {
                    outRect.bottom = cardMarginTop;
                } else {

                    // Every other row gets cardMarginLeft on both sides and cardSpacing below. A
                    // row at position 0 when no header is set also gets cardMarginTop above.
                    outRect.set(cardMarginLeft, 0, cardMarginLeft, cardSpacing);
                    if (position == 0) {
                        outRect.top = cardMarginTop;
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        //step3
        adapter.setOnItemClickListener(type -> {
            switch (type) {
                // Cases 11, 13, 14, 15 and 16 first require isWifiConnected. On failure they show
                // a toast and return from the lambda, which also skips the click logging at the
                // end.
                case 0:
                    goActivity(JunkCleanActivity.class, "card");
                    break;
                case 1:
                    goActivity(BoostActivity.class, "card");
                    break;
                case 2:
                    // Types 2 and 3 go through CourseAnimActivity with the type itself, the same
                    // way as 11, 14, 15 and 16. Types 0 and 1 use goActivity instead.
                    CourseAnimActivity.start(this, 2, "card");
                    break;
                case 3:
                    CourseAnimActivity.start(this, 3, "card");
                    break;
                case 4:
                    SpaceCleanActivity.launch(this);
                    break;
                case 11:
                    if (!isWifiConnected()) {//没有连接wifi
                        ToastUtils.showShortToast(this, getString(R.string.plase_open_connect_wifi));
                        return;
                    }
                    CourseAnimActivity.start(this, 11, "card");
                    break;
                case 14:
                    if (!isWifiConnected()) {//没有连接wifi
                        ToastUtils.showShortToast(this, getString(R.string.plase_open_connect_wifi));
                        return;
                    }
                    CourseAnimActivity.start(this, 14, "card");

                    break;
                case 13:
                    if (!isWifiConnected()) {//没有连接wifi
                        ToastUtils.showShortToast(this, getString(R.string.plase_open_connect_wifi));
                        return;
                    }
                    WifiTestSpeedActivity.launch(this);
                    break;
                case 15:
                    if (!isWifiConnected()) {//没有连接wifi
                        ToastUtils.showShortToast(this, getString(R.string.plase_open_connect_wifi));
                        return;
                    }
                    CourseAnimActivity.start(this, 15, "card");
                    break;
                case 16:
                    if (!isWifiConnected()) {//没有连接wifi
                        ToastUtils.showShortToast(this, getString(R.string.plase_open_connect_wifi));
                        return;
                    }
                    CourseAnimActivity.start(this, 16, "card");
                    break;
                // Unlisted types open nothing but still reach the click log below.
                default:
                    break;
            }
            //打点
            StatsLogger.logCardClick(optimizeData.getAvailableSceneIds(optimizeType), optimizeType, type, getFrom());
        });
    }

    /**
     * 显示提升了*%结果
     *
     * @param optimizeType 优化类型
     */
    public final void showOptimizeInfo(int optimizeType) {
        // Hiding the info view and scrolling to the top clear what an earlier run left behind when
        // onNewIntent calls this method again. Only some callbacks below make the info view
        // visible again.
        optimizeInfoView.setVisibility(View.GONE);
        recyclerView.scrollToPosition(0);
        String title = "";
        // Types 12, 15 and 16, and any type not listed, keep resId 0 and get no specific image.
        // Unlisted types also keep an empty title.
        int resId = 0;
        switch (optimizeType) {
            case 2:
                title = getString(R.string.cooler_text);
                resId = R.drawable.icon_cool_wancheng;
                break;
            case 14:
                title = getString(R.string.fangcengwang_text);
                resId = R.drawable.icon_fcw_jieguo;
                break;
            case 5:
                title = getString(R.string.deep_boost_text);
                resId = R.drawable.ic_deep_boost;
                break;
            case 1:
                title = getString(R.string.boost_text);
                resId = R.drawable.icon_boost_wancheng;
                break;
            case 4:
                title = getString(R.string.deep_clean_text);
                resId = R.drawable.ic_deep_clean;
                break;
            case 0:
                title = getString(R.string.clean_text);
                resId = R.drawable.icon_clean_wancheng;
                break;
            case 3:
                title = getString(R.string.battery_saver_text);
                resId = R.drawable.icon_bartery_wancheng;
                break;
            case 11:
                title = getString(R.string.wifi_boost);
                resId = R.drawable.icon_wljs_jieguo;
                break;
            case 13:
                title = getString(R.string.network_test_text);
                resId = R.drawable.icon_wlcs_jieguo;
                break;
            case 6:
                title = getString(R.string.wechat);
                resId = R.drawable.icon_weixinjieshu;
                break;
            case 7:
                title = getString(R.string.video_clean_text);
                resId = R.drawable.icon_shipinjieshu;
                break;
            case 9:
                title = getString(R.string.safe);
                resId = R.drawable.antivirus_end_icon;
                break;
            case 12:
                title = getString(R.string.wifi_connect);
                //没有图片
                break;
            case 15:
                title = getString(R.string.mobile_boost_text);
                break;
            case 16:
                title = getString(R.string.safe_test_text);
                break;
        }
        myToolbar.setTitle(title);
        // The close button routes through onBackPressed, so it gets the same back ad and logging
        // as the back key.
        myToolbar.setOnClickCloseListener(v -> {
            onBackPressed();
        });
        tickView.setImageResource(resId);
        //处理优化效果
        Booster.dispatch(optimizeType, new Booster.BoosterCallback() {
            @Override
            public void onBoosterCallback() {
                if (optimizeData.isInCooldown(1)) {
                    titleView.setText(R.string.complete_info_over);
                } else {
                    optimizeData.recordCleanTime(optimizeType);
                    // The value returned by startClean is kept in cleanResult and also formatted
                    // into the info line.
                    cleanResult = boostService.startClean(optimizeType);
                    titleView.setText(getString(R.string.complete_info_booster));
                    setOptimizedInfo(optimizeInfoView, R.string.complete_info_booster_info, cleanResult);
                }
            }

            @Override
            public void onCleanCallback() {
                if (optimizeData.isInCooldown(0)) {
                    titleView.setText(R.string.complete_info_over);
                } else {
                    optimizeData.recordCleanTime(optimizeType);
                    // A clean started without a size (e.g. from an alert) has no size to show.
                    if (NameUtils.isEmpty(cleanMemorySize)) {
                        titleView.setText(R.string.complete_info_over);
                    } else {
                        setOptimizedInfo(titleView, R.string.complete_info_storage, cleanMemorySize);
                    }
                }
            }

            @Override
            public void onCooldownCallback() {
                if (optimizeData.isInCooldown(2)) {
                    titleView.setText(R.string.complete_info_over);
                } else {
                    optimizeData.recordCleanTime(optimizeType);
                    cleanResult = boostService.startClean(optimizeType);
                    setOptimizedInfo(titleView, R.string.complete_info_cooldown, cleanResult);
                }
            }

            @Override
            public void onSaveBatteryCallback() {
                if (optimizeData.isInCooldown(3)) {
                    titleView.setText(R.string.complete_info_over);
                } else {
                    optimizeData.recordCleanTime(optimizeType);
                    cleanResult = boostService.startClean(optimizeType);
                    titleView.setText(getString(R.string.complete_info_save_battery, cleanResult));
                }
            }

            @Override
            public void onDeepCleanCallback() {
                if (optimizeData.isInCooldown(4)) {
                    titleView.setText(R.string.complete_info_over);
                } else {
                    //清理得到的数据是一并处理的
                    optimizeData.recordCleanTime(optimizeType);
                    // Spaces are stripped before comparing, so "0 B" also counts as nothing
                    // cleaned and shows the generic text. The WeChat, video and download callbacks
                    // compare the raw string instead.
                    if (NameUtils.isEmpty(cleanMemorySize) || "0B".equals(cleanMemorySize.replaceAll(" ", ""))) {
                        titleView.setText(R.string.complete_info_over);
                    } else {
                        setOptimizedInfo(titleView, R.string.complete_info_storage, cleanMemorySize);
                    }
                }
            }

            @Override
            public void onDeepBoostCallback() {
                if (optimizeData.isInCooldown(5)) {
                    titleView.setText(R.string.complete_info_over);
                } else {
                    optimizeData.recordCleanTime(optimizeType);
                    cleanResult = boostService.startClean(optimizeType);
                    titleView.setText(getString(R.string.complete_info_booster));
                    setOptimizedInfo(optimizeInfoView, R.string.complete_info_booster_info, cleanResult);
                }
            }

            @Override
            public void onWeChatCallback() {
                if (optimizeData.isInCooldown(6)) {
                    titleView.setText(R.string.complete_info_over);
                } else {
                    optimizeData.recordCleanTime(optimizeType);
                    if (NameUtils.isEmpty(cleanMemorySize) || "0B".equals(cleanMemorySize)) {
                        titleView.setText(R.string.complete_info_over);
                    } else {
                        titleView.setText(getString(R.string.complete_info_wechat, cleanMemorySize));
                    }
                }
            }

            @Override
            public void onVideoCallback() {
                if (optimizeData.isInCooldown(7)) {
                    titleView.setText(R.string.complete_info_over);
                } else {
                    optimizeData.recordCleanTime(optimizeType);
                    if (NameUtils.isEmpty(cleanMemorySize) || "0B".equals(cleanMemorySize)) {
                        titleView.setText(R.string.complete_info_over);
                    } else {
                        titleView.setText(getString(R.string.complete_info_wechat, cleanMemorySize));
                    }
                }
            }

            @Override
            public void onDownloadCleanBack() {
                // Unlike the cooldown-based callbacks, this one checks no cooldown and records no
                // clean time. Its text depends only on cleanMemorySize.
                if (NameUtils.isEmpty(cleanMemorySize) || "0B".equals(cleanMemorySize)) {
                    titleView.setText(R.string.complete_info_over);
                } else {
                    titleView.setText(getString(R.string.complete_info_wechat, cleanMemorySize));
                }
            }

            @Override
            public void onSpaceCleanCallBack() {
            }

            @Override
            public void onSafeTestCallBack() {
                titleView.setText("您的手机很安全");
            }

            @Override
            public void onWifiSafeCallBack() {

                // Here the value from startClean is displayed as a count after a fixed prefix.
                cleanResult = boostService.startClean(optimizeType);
                SpannableString ss = new SpannableString("当前设备连接数：" + cleanResult);
                // The literal prefix is eight characters long, so a span from index 8 to the end
                // colours only the number. With cleanResult 5 the string is nine characters and
                // the span covers just index 8.
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(CompletePageActivityOld.this, R.color.complete_page_value_color)),
                        8,
                        ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                titleView.setText(ss);
                String arp = WifiUtils.getConnectedDevicesInfo();
                // The info view hidden at the start of showOptimizeInfo is shown again here with
                // the text from getConnectedDevicesInfo.
                optimizeInfoView.setVisibility(View.VISIBLE);
                optimizeInfoView.setText(arp);
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onWifiSpeedCallBack() {
                titleView.setTextColor(ContextCompat.getColor(CompletePageActivityOld.this, R.color.complete_page_value_color));
                SpeedTestManager speedService = AppContext.getInstance().createInstance(SpeedTestManager.class);
                // Joins the first two elements returned by formatSizeParts and appends "/s". The
                // current speed is cast to long, dropping any fraction.
                titleView.setText(SizeFormatter.formatSizeParts((long) speedService.getCurrentSpeed())[0] + SizeFormatter.formatSizeParts((long) speedService.getCurrentSpeed())[1] + "/s");
                optimizeInfoView.setVisibility(View.VISIBLE);
                // The second line formats the current speed multiplied by 100 as a size.
                optimizeInfoView.setText("相当于" + SizeFormatter.formatSize((long) (speedService.getCurrentSpeed() * 100.0)) + "带宽");
            }

            @Override
            public void onWiFiBoostCallBack() {
                if (optimizeData.isInCooldown(11)) {
                    titleView.setText(R.string.complete_info_over);
                } else {
                    optimizeData.recordCleanTime(optimizeType);
                    cleanResult = boostService.startClean(optimizeType);
                    titleView.setText(getString(R.string.network_boost_title));
                    setOptimizedInfo(optimizeInfoView, R.string.network_boost_desc, cleanResult);
                }
                // This refresh runs whether or not the cooldown branch was taken, so every result
                // for this type refreshes the Wi-Fi list.
                AppContext.getInstance().createInstance(WifiConnectContract.class).refreshList();
            }

            @Override
            public void onWifiConnectCallBack() {
                titleView.setText(R.string.wifi_connect_success);
            }

            @Override
            public void onMobileBoostCallBack() {
                if (optimizeData.isInCooldown(15)) {
                    // In cooldown this type shows its own result text rather than the generic
                    // finished text used elsewhere.
                    titleView.setText(R.string.mobile_boost_result_text);
                } else {
                    optimizeData.recordCleanTime(optimizeType);
                    cleanResult = boostService.startClean(optimizeType);
                    titleView.setText(getString(R.string.network_boost_title));
                    setOptimizedInfo(optimizeInfoView, R.string.network_boost_desc, cleanResult);
                }
                AppContext.getInstance().createInstance(WifiConnectContract.class).refreshList();
            }

            @Override
            public void onSecurityCallBack() {
                titleView.setText(R.string.complete_security);
            }
        });//处理优化结果，设置显示在result上的数据
        // Recorded once per showOptimizeInfo call, after the callback has been handed to dispatch.
        // It uses a SceneMgr instance fetched here rather than the optimizeData field.
        AppContext.getInstance().createInstance(SceneMgr.class).recordResultShown(optimizeType);
    }

    public final void removeItemDecorations() {
        try {
            // Any exception while removing is printed and swallowed. A failure may leave some
            // decorations in place but does not stop initAdapterData.
            int itemDecorationCount = recyclerView.getItemDecorationCount();
            if (itemDecorationCount > 0) {
                for (int i = 0; i < itemDecorationCount; i++) {
                    recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isWifiConnected() {
        // Returns true only when the stored network_state is 5 or 1. The preference is read again
        // for the second comparison.
        return PrefUtils.getInt("network_state") == 5
                || PrefUtils.getInt("network_state") == 1;
    }

    /**
     * 在onNewIntent中对数据更新
     *
     * @param intent 要处理的数据
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Follows the same order as init: fields first, then the header, then the list. The views
        // and managers created in init are reused.
        getDataFromIntent(intent);
        showOptimizeInfo(optimizeType);
        initAdapterData();
    }

    @Override
    public void onBackPressed() {
        if (mediationMgr != null) {
            // The back ad is requested before super.onBackPressed runs, and the back press is
            // logged in between.
            mediationMgr.showAd(this, "page_ad_back", "main_back");
        }
        StatsLogger.logBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
