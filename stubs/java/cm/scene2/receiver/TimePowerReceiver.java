/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One receiver, registered on the application while anybody listens, that passes battery changes,
 * power connection and the minute tick on to the listeners, one listener per registering context.
 */
public class TimePowerReceiver extends BroadcastReceiver {
    private static TimePowerReceiver sInstance;
    private final Map<Context, PowerListener> mListeners = new LinkedHashMap<>();
    private Context mRegisteredContext;
    private Intent mBatteryIntent;

    public static synchronized TimePowerReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new TimePowerReceiver();
        }
        return sInstance;
    }

    /**
     * Replaces the context's earlier listener. The listener hears the last known battery state and
     * one time tick at once, so a page can show both before the next broadcast.
     */
    public void register(Context context, PowerListener listener) {
        if (context == null || listener == null) {
            return;
        }
        mListeners.put(context, listener);
        Context appContext = context.getApplicationContext();
        if (mRegisteredContext != appContext) {
            unregisterReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            mRegisteredContext = appContext;
            // ACTION_BATTERY_CHANGED is sticky: the last battery state comes back at once.
            mBatteryIntent = appContext.registerReceiver(this, filter);
        }
        if (mBatteryIntent != null) {
            notifyBattery(listener, mBatteryIntent);
        }
        listener.onTimeTick();
    }

    /** Drops the context's listener; the receiver itself is unregistered with the last one. */
    public void unregister(Context context) {
        mListeners.remove(context);
        if (mListeners.isEmpty()) {
            unregisterReceiver();
        }
    }

    private void unregisterReceiver() {
        if (mRegisteredContext != null) {
            try {
                mRegisteredContext.unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRegisteredContext = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            mBatteryIntent = intent;
        }
        for (PowerListener listener : new ArrayList<>(mListeners.values())) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                notifyBattery(listener, intent);
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                listener.onPowerConnected();
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                listener.onTimeTick();
            }
        }
    }

    /** The percent is level / scale, e.g. level 57 of scale 100 gives 57. */
    private static void notifyBattery(PowerListener listener, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        listener.onBatteryChanged(charging, scale > 0 ? level * 100 / scale : level);
    }

    /** Override what you need; every method does nothing by itself. */
    public static class PowerListener {
        /** charging: plugged and charging or full; percent: 0 to 100. */
        public void onBatteryChanged(boolean charging, int percent) {
        }

        public void onPowerConnected() {
        }

        public void onTimeTick() {
        }
    }
}
