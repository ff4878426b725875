/*
 * Extends AppItem with name lookup, total size and uninstall, each needing a Context.
 */
package app.appinfo.group;

import android.content.Context;

import app.appinfo.AppItem;
import app.base.ui.item.Item;

public interface AppGroupItem extends AppItem, Item {

    String getAppName(Context context);

    long getTotalSize(Context context);

    void uninstall(Context context);
}
