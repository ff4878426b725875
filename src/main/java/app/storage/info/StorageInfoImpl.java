package app.storage.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import cm.lib.core.im.CMObserver;

import app.wifi.core.logic.AppContext;
import app.wifi.core.booster.Booster;
import app.clean.CleanInfo;
import app.scene.SceneMgr;
import app.wifi.core.utils.PrefUtils;
import app.wifi.core.utils.SizeFormatter;

import java.io.File;
import java.util.Random;

/**
 * Reads external storage sizes through StatFs and runs clean, boost, cooldown and similar actions
 * by handing a callback to Booster.dispatch. Each callback writes the shared result field, some
 * update a stored preference, and some notify Listener observers. startClean reads result right
 * after dispatch, so it sees only what a callback set before dispatch returned.
 */
public class StorageInfoImpl extends CMObserver<StorageInfo.Listener> implements StorageInfo {

    public final Context context = AppContext.getApplication();

    public StorageInfoImpl() {
        // Makes sure the SceneMgr singleton exists; creating it initialises the scene config.
        AppContext.getInstance().createInstance(SceneMgr.class);
    }

    /**
     * Passing true gives the volume's total bytes, and false the bytes available to apps. Any
     * failure yields 0, which the text methods then format.
     */
    public final long getStorageBytes(boolean total) {
        try {
            StatFs stat;
            File path = Environment.getExternalStorageDirectory();
            stat = new StatFs(path.getPath());
            return total ? stat.getTotalBytes() : stat.getAvailableBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public long getAvailableSpace() {
        return getStorageBytes(false);
    }

    @Override
    public String getAvailableSpaceText() {
        return SizeFormatter.formatSize(getAvailableSpace());
    }

    @Override
    public long getTotalSpace() {
        return getStorageBytes(true);
    }

    @Override
    public String getTotalSpaceText() {
        return SizeFormatter.formatSize(getTotalSpace());
    }

    /**
     * Created on the first boost callback and reused by later ones.
     */
    public CleanInfo cleanInfo;
    /**
     * Shared by calls and callbacks. startClean resets it to 0 so a stale value from an earlier
     * action is not returned.
     */
    public int result;

    /**
     * Returns result once Booster.dispatch returns. Only a callback that runs before that point
     * changes the value; otherwise the method returns 0.
     */
    @Override
    public int startClean(int type) {
        result = 0;
        final Random rnd = new Random();
        Booster.dispatch(type, new Booster.BoosterCallback() {
            @Override
            @SuppressLint("ApplySharedPref")
            public void onBoosterCallback() {
                if (cleanInfo == null) {
                    cleanInfo = AppContext.getInstance().createInstance(CleanInfo.class);
                }
                result = cleanInfo.computeResult();
                notifyBoostFinished();

            }

            @Override
            @SuppressLint("ApplySharedPref")
            public void onCleanCallback() {
                // result is 1 or 2. The stored value is raised to at least 5 before the
                // subtraction, so a stored 3 with result 2 again stores 3.
                result = rnd.nextInt(2) + 1;
                int storage = PrefUtils.getInt("KEY_STORAGE_VALUE", 5);
                if (storage < 5) {
                    storage = 5;
                }
                PrefUtils.putInt("KEY_STORAGE_VALUE", storage - result);
                notifyListener(StorageInfo.Listener::onCleanFinished);
            }

            @Override
            @SuppressLint("ApplySharedPref")
            public void onCooldownCallback() {
                // result starts between 5 and 9.
                result = rnd.nextInt(5) + 5;
                int value = 5;
                int temperature = PrefUtils.getInt("KEY_BATTERY_TEMPATURE_VALUE", 5);
                // A stored temperature below that start sets result to 1.
                if (temperature < result) {
                    result = 1;
                }
                // Above 35, the new value is 29 to 33 and result becomes the drop. For example, 40
                // with nextInt giving 1 stores 32 with result 8.
                if (temperature > 35) {
                    value = 35 - rnd.nextInt(5) - 2;
                    result = temperature - value;
                } else {
                    // Otherwise the value falls by result but never to 5 or below. For example, 20
                    // with result 7 stores 13, while 10 with result 7 stores 5 and keeps result 7.
                    if (temperature - result > 5) {
                        value = temperature - result;
                    } else {
                        value = 5;
                    }
                }
                PrefUtils.putInt("KEY_BATTERY_TEMPATURE_VALUE", value);
                notifyCooldownFinished();
            }

            // Deep boost and deep clean reuse the normal handlers, so they give the same results
            // and notifications.
            @Override
            public void onDeepBoostCallback() {
                onBoosterCallback();
            }

            @Override
            public void onDeepCleanCallback() {
                onCleanCallback();
            }

            @Override
            public void onMobileBoostCallBack() {
                // rate is 40 or 50; it is stored under its own key, returned, and not sent to
                // listeners.
                int rate = ((new Random()).nextInt(2) + 4) * 10;
                PrefUtils.putInt("pull_mobile_boost", rate);
                result = rate;
            }

            @Override
            public void onSafeTestCallBack() {

            }

            @Override
            public void onSaveBatteryCallback() {
                // result is 2 to 6, with nothing stored or notified.
                result = rnd.nextInt(5) + 2;
            }

            @Override
            public void onVideoCallback() {
                // no result
            }

            @Override
            public void onWeChatCallback() {
            }

            @Override
            public void onWifiConnectCallBack() {

            }

            @Override
            public void onWifiSafeCallBack() {
                // result is 1 to 9.
                result = (new Random()).nextInt(9) + 1;
            }

            @Override
            public void onWifiSpeedCallBack() {

            }

            @Override
            public void onSecurityCallBack() {

            }

            @Override
            public void onSpaceCleanCallBack() {

            }

            @Override
            public void onDownloadCleanBack() {

            }

            @Override
            public void onWiFiBoostCallBack() {
                // Same 40-or-50 rule as mobile boost, under a separate key.
                int rate = ((new Random()).nextInt(2) + 4) * 10;
                PrefUtils.putInt("pull_wifi_boost", rate);
                result = rate;
            }
        });
        return result;
    }


    /**
     * Called by the boost and cooldown callbacks; notifyListener comes from CMObserver.
     */
    public void notifyBoostFinished() {
        notifyListener(StorageInfo.Listener::onBoostFinished);
    }

    public void notifyCooldownFinished() {
        notifyListener(StorageInfo.Listener::onCooldownFinished);
    }
}
