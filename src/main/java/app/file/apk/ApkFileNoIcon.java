/*
 * An ApkFile whose getIcon always returns null, so no icon lookup happens.
 */
package app.file.apk;

import android.graphics.drawable.Drawable;

import app.main.logic.core.file.item.FileItem;

public class ApkFileNoIcon extends ApkFile implements FileItem {

	@Override
	public Drawable getIcon() {
		return null;
	}
}
