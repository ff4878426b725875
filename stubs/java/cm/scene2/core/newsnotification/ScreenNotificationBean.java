/* Stand-in for the maker's cm.scene2 scene SDK (not available): only what the app calls. */
package cm.scene2.core.newsnotification;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cm.scene2.utils.UtilsActivity;

/** One news item shown in the news notification. */
public class ScreenNotificationBean {
    public String url;

    /** Opens the news item, as a tap on the notification does. */
    public void handleClick(View view) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        UtilsActivity.startActivitySafe(view.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
