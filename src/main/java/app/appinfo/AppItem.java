/*
 * Read-only view of an app entry, combining label, icon, package name and size with ICMObj and
 * Item.
 */
package app.appinfo;

import android.graphics.drawable.Drawable;

import cm.lib.core.in.ICMObj;

import app.base.ui.item.Item;

public interface AppItem extends ICMObj, Item {

    String getLabel();

    Drawable getIcon();

    String getPackageName();

    long getSize();
}
