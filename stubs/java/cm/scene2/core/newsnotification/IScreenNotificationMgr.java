/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core.newsnotification;

import cm.lib.core.in.ICMMgr;

/** The news notification of the scene SDK. */
public interface IScreenNotificationMgr extends ICMMgr {
    /** Takes the news notification off the status bar. */
    void cancelNotification();

    /** The news item of the last news notification; null when none was shown. */
    ScreenNotificationBean getDataBean();
}
