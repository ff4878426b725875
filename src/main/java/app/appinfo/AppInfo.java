/*
 * Holds the common data of an app entry (package name, icon, label, size and a selection flag) and
 * exposes it through the AppItem getters and plain setters. Subclasses may replace the selection
 * accessors with their own flag.
 */
package app.appinfo;

import android.graphics.drawable.Drawable;

public abstract class AppInfo implements AppItem {
    public String packageName; // 应用包名
    public Drawable icon; // 应用图片
    public String label; // 应用名称
    public long size; // 应用尺寸

    /**
     * Backs isSelected and setSelected here. AppGroup overrides both and uses groupSelected, so
     * there this field is left untouched.
     */
    public boolean selected;

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean value) {
        selected = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    public void setIcon(Drawable value) {
        icon = value;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
