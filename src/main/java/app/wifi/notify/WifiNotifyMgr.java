/*
 * Declares one call that builds the Wi-Fi status notification.
 */
package app.wifi.notify;

import android.app.Notification;

import cm.lib.core.in.ICMMgr;

public interface WifiNotifyMgr extends ICMMgr {

	Notification createNotification();
}
