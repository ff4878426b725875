/*
 * Models an app as a group: its own baseSize plus child items whose sizes are added to give the
 * total. Selection uses a separate groupSelected flag, and equality and hashing depend only on the
 * package name. Name lookup goes through UtilsApp and uninstall through AppUtils2; both need a
 * package name and a Context.
 */
package app.appinfo.group;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cm.lib.utils.UtilsApp;

import app.appinfo.AppInfo;
import app.wifi.core.utils.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class AppGroup extends AppInfo implements AppGroupItem {
    public List<AppGroupItem> children = new ArrayList<>();
    public long baseSize;
    public boolean groupSelected;

    @Override
    public boolean isSelected() {
        return groupSelected;
    }

    @Override
    public void setSelected(boolean value) {
        groupSelected = value;
    }

    @Override
    public String getAppName(Context context) {
        // Returned unchanged when the package name is empty or context is null.
        String name = "Null";
        if (TextUtils.isEmpty(getPackageName())) {
            return name;
        }
        if (context != null) {
            name = UtilsApp.getAppName(context, getPackageName());
        }
        return name;
    }

    @Override
    public long getTotalSize(Context context) {
        long totalSize = 0;
        // Adds each child's getSize, not its getTotalSize, so a child's own children are not
        // counted. For example, baseSize 100 with children of 20 and 30 gives 150.
        if (!children.isEmpty()) {
            for (AppGroupItem item : children) {
                totalSize += item.getSize();
            }
        }
        return baseSize + totalSize;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Any AppGroupItem with the same package name counts as equal, even one of another class.
        // Two null package names also match, since TextUtils.equals treats null as equal to null.
        if (obj instanceof AppGroupItem) {
            return TextUtils.equals(getPackageName(), ((AppGroupItem) obj).getPackageName());
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Groups that equals counts as equal share a package name, so they share this hash.
        return getPackageName() == null ? 0 : getPackageName().hashCode();
    }

    @Override
    public void uninstall(Context context) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(getPackageName())) {
            AppUtils2.uninstall(context, getPackageName());
        }
    }

    public void setBaseSize(long baseSize) {
        this.baseSize = baseSize;
    }

    public void setLevel(int level) {

    }

}
