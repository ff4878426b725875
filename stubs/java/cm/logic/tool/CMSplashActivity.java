/* Stand-in for the maker's cm.logic SDK (not available): only what the app calls. */
package cm.logic.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.sdk.MediationFactory;
import ads.mediation.sdk.listener.simple.AdLoadedListener;
import cm.lib.utils.UtilsPermissions;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

/**
 * The SDK's splash: on the first launch a policy dialog (agree / refuse); after agreeing, the
 * permission request; then the splash ad in getContainer() and goToMain() after getDelayTime().
 * The agreement is remembered, so a later launch shows no dialog and asks for no permission.
 */
public abstract class CMSplashActivity extends AppCompatActivity {
    private static final String PREFS = "cm_logic_splash";
    private static final String KEY_POLICY_AGREED = "policy_agreed";
    private static final int REQUEST_PERMISSIONS = 1001;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mGoToMain = this::goToMain;

    public abstract void goToMain();

    public abstract SpannableString getPermissionDialogContent();

    public abstract SpannableString getPolicyDialogContent();

    public abstract String getSplashAdKey();

    public abstract String[] getPermissions();

    @Nullable
    public abstract FrameLayout getContainer();

    /** Milliseconds between showSplashAd() and goToMain(). */
    public abstract long getDelayTime();

    public abstract void onPermissionDenied(@Nullable List<String> denyPermissions);

    /** Like onPermissionDenied, when the system would explain the permission before asking again. */
    public abstract void onPermissionRation(@Nullable List<String> denyPermissions);

    public abstract void onSplashPermissionGet();

    /** Called when the user agrees, and on each later launch since the agreement stands. */
    public abstract void onUserAgreePolicy();

    public abstract void onUserRefusePolicy();

    /** Requests the app's other ads while the splash ad shows. */
    public abstract void requestAd();

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After the subclass's onCreate, so its layout (the ad container) exists.
        if (getPrefs().getBoolean(KEY_POLICY_AGREED, false)) {
            onUserAgreePolicy();
            dispatchPermissionResult(UtilsPermissions.getLackedPermissions(this, getPermissions()));
        } else {
            showPolicyDialog();
        }
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void showPolicyDialog() {
        SpannableStringBuilder content = new SpannableStringBuilder(getPolicyDialogContent())
                .append("\n\n")
                .append(getPermissionDialogContent());
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    getPrefs().edit().putBoolean(KEY_POLICY_AGREED, true).apply();
                    onUserAgreePolicy();
                    requestSplashPermissions();
                })
                .setNegativeButton("不同意", (d, which) -> onUserRefusePolicy())
                .show();
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            // The policy text holds links to the agreement pages.
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void requestSplashPermissions() {
        List<String> lacked = UtilsPermissions.getLackedPermissions(this, getPermissions());
        if (lacked.isEmpty()) {
            onSplashPermissionGet();
            return;
        }
        ActivityCompat.requestPermissions(this, lacked.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        dispatchPermissionResult(denied);
    }

    private void dispatchPermissionResult(List<String> denied) {
        if (denied.isEmpty()) {
            onSplashPermissionGet();
            return;
        }
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                onPermissionRation(denied);
                return;
            }
        }
        onPermissionDenied(denied);
    }

    /**
     * Shows the splash ad in getContainer() as soon as it is loaded (requesting it first), and
     * calls goToMain() after getDelayTime() whether or not an ad showed.
     */
    protected void showSplashAd() {
        IMediationMgr mgr = MediationFactory.getInstance().createInstance(IMediationMgr.class);
        String key = getSplashAdKey();
        requestAd();
        if (mgr.isAdLoaded(key)) {
            mgr.showAdView(key, getContainer());
        } else {
            mgr.addLifecycleListener(new AdLoadedListener() {
                @Override
                public void onAdLoaded(IMediationConfig config, Object extra) {
                    if (key.equals(config.getKey()) && !isFinishing()) {
                        mgr.showAdView(key, getContainer());
                    }
                }
            }, this);
            mgr.requestDefaultAd(key, "splash");
        }
        mHandler.removeCallbacks(mGoToMain);
        mHandler.postDelayed(mGoToMain, getDelayTime());
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mGoToMain);
        super.onDestroy();
    }
}
