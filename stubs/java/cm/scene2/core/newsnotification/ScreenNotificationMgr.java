/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core.newsnotification;

import android.app.NotificationManager;
import android.content.Context;

import cm.logic.tool.CMApplication;

public class ScreenNotificationMgr implements IScreenNotificationMgr {
    private static final int NOTIFICATION_ID = 0x5C2;

    @Override
    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) CMApplication.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    public ScreenNotificationBean getDataBean() {
        // The stand-in posts no news notification.
        return null;
    }
}
