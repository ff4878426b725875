package app.wifi.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.speed.monitor.WifiConnectContract;
import app.speed.monitor.WifiStateListener;
import app.wifi.core.logic.AppContext;

/**
 * Foreground service that keeps the Wi-Fi status notification shown and refreshes it when the
 * Wi-Fi connects, disconnects or is switched off, or the phone moves to mobile data.
 */
public class WifiNotifyService extends Service {
	public static final int NOTIFICATION_ID = 1001;

	private final WifiStateListener wifiListener = new WifiStateListener() {
		@Override
		public void notifyWifiConnect() {
			refresh();
		}

		@Override
		public void notifyWifiUnConnect() {
			refresh();
		}

		@Override
		public void notifyWifiLost() {
			refresh();
		}

		@Override
		public void notifyMobile() {
			refresh();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.getInstance().createInstance(WifiConnectContract.class).addListener(wifiListener);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Notification notification = AppContext.getInstance().createInstance(WifiNotifyMgr.class).createNotification();
		// No notification means nothing to show (connected, but the name is unknown): no service.
		if (notification == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		startForeground(NOTIFICATION_ID, notification);
		return START_STICKY;
	}

	private void refresh() {
		Notification notification = AppContext.getInstance().createInstance(WifiNotifyMgr.class).createNotification();
		if (notification != null) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(NOTIFICATION_ID, notification);
		}
	}

	@Override
	public void onDestroy() {
		AppContext.getInstance().createInstance(WifiConnectContract.class).removeListener(wifiListener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
