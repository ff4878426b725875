/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core.alert;

import android.view.View;

/** Hears of each alert's life; the view is the alert's root view. */
public interface IAlertCallBack {
    void onAlertShow(AlertInfoBean bean, View view);

    void onAlertClose(AlertInfoBean bean, View view);

    void onAlertClick(AlertInfoBean bean, View view);
}
