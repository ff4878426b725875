/*
 * Builds a low-importance notification whose custom view shows the current Wi-Fi state.
 * createNotification reads the status and SSID from WifiUtils, picks text, icon and color (status
 * 2 and 3 have their own, other values keep the connected defaults), styles the line with spans
 * and attaches a PendingIntent to the app's splash action with the status as an extra.
 * buildNotification then wraps the views in a channel-based compat notification on Android O and
 * later, or in a Notification.Builder result before that.
 */
package app.wifi.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cm.logic.tool.CMApplication;

import com.alvaza.wind.wifi.R;

import app.wifi.core.utils.WifiUtils;

public class WifiNotifyMgrImpl implements WifiNotifyMgr {


	public final Context context;
	public final NotificationManager notificationManager;

	public WifiNotifyMgrImpl() {
		context = CMApplication.getApplication();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public final Notification buildNotification(RemoteViews views, PendingIntent pendingIntent) {
		// A null view or intent yields a null notification, which createNotification returns as
		// is.
		if (views == null || pendingIntent == null) return null;
		Notification notification = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel;
			// Creating a channel with an id that already exists doesn't add a second one, so
			// calling this on every build is allowed.
			notificationChannel = new NotificationChannel("clean_notification", "主服务", NotificationManager.IMPORTANCE_LOW);
			notificationChannel.enableLights(false);
			//如果使用中的设备支持通知灯，则说明此通知通道是否应显示灯
			notificationChannel.enableVibration(false);
			//设置是否应有声音
			notificationChannel.setSound(null, null);
			notificationManager.createNotificationChannel(notificationChannel);
			// The builder's channel id must match the channel created above, or the notification
			// won't show on O and later.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "clean_notification");
			notification = builder
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
					.setContent(views)
					.setCustomContentView(views)
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.ic_notification)
					.build();

		} else {
			// Before O there are no channels, so the view is set with setContent and the timestamp
			// is set explicitly.
			Notification.Builder builder = new Notification.Builder(context);
			notification = builder
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
					.setContent(views)
					.setContentIntent(pendingIntent)
					.setWhen(System.currentTimeMillis())
					.setSmallIcon(R.drawable.ic_notification)
					.build();
		}
		return notification;
	}

	@Override
	public Notification createNotification() {
		// Any exception while building is printed, and null is returned.
		Notification notification = null;
		try {
			int status = WifiUtils.getWifiStatus();
			String wifiName = WifiUtils.getCurrentSsid();
			Log.d(getClass().getSimpleName(), "createNotification: wifiName=" + wifiName + ",status=" + status);
			// Connected with no SSID gives no notification at all.
			if (status == 1 && TextUtils.isEmpty(wifiName)) {
				return null;
			}
			// Any non-empty SSID forces status 1; status 2 with an SSID of "Home" still shows the
			// connected layout and sends 1 in the intent.
			if (!TextUtils.isEmpty(wifiName)) {
				status = 1;
			}
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_wifi_notification);
			String name = wifiName;
			// These defaults describe the connected state and stay for status 1 and any value the
			// switch doesn't handle; status 3 keeps this default color.
			int colorRes = R.color.color_black_333;
			String action = "立即加速";
			int imgRes = R.drawable.icon_notify_wifi_connect;
			String headText = "已连接：";
			switch (status) {
				case 2:
					headText = "未连接：";
					name = "请选择一个WiFi连接";
					action = "立即连接";
					imgRes = R.drawable.icon_notify_wifi_un_connect;
					colorRes = R.color.wifi_un_connect_notify_color;
					break;
				case 3:
					headText = "未开启：";
					action = "立即开启";
					name = "请打开WiFi开关";
					imgRes = R.drawable.icon_notify_wifi_lost;
					break;
			}
			SpannableString spannableString = new SpannableString(headText + name);
			// The bold and color spans end at headText.length() - 1, which is 3 for a
			// four-character head, so the trailing colon is left out; the name part starts at
			// headText.length().
			spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, headText.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, headText.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.wifi_connect_notify_color)), headText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// With dip set to true, the 14 is in density-independent pixels, so the name keeps its
			// size across screen densities.
			spannableString.setSpan(new AbsoluteSizeSpan(14, true), headText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new StyleSpan(Typeface.NORMAL), headText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			views.setTextViewText(R.id.tv_name, spannableString);
			views.setTextViewText(R.id.tv_btn, action);
			views.setImageViewResource(R.id.iv_logo, imgRes);

			Intent intent = new Intent();
			// An implicit intent resolved by the action "<package>.action.splash" and the DEFAULT
			// category; FLAG_ACTIVITY_NEW_TASK is needed because it starts from outside an
			// activity.
			intent.setAction(context.getPackageName() + ".action.splash");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("notification_wifi_status", status);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
			// extras, so the most recently built status wins.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Tapping the layout root or the notification itself fires the same intent.
			views.setOnClickPendingIntent(R.id.rel_root, pendingIntent);
			notification = buildNotification(views, pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notification;
	}

}
