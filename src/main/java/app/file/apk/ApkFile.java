/*
 * A file item for one APK path: delete removes the file at that path, getIcon asks UtilsApp for
 * the APK's icon, and toString formats the inherited name and a readable size. setPath must be
 * called before delete or getIcon has a path to use.
 */
package app.file.apk;

import android.graphics.drawable.Drawable;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import cm.lib.utils.UtilsApp;
import cm.lib.utils.UtilsFile;

import app.wifi.core.logic.AppContext;
import app.main.logic.core.file.item.BaseFileItem;
import app.main.logic.core.file.item.FileItem;

import java.text.MessageFormat;

public class ApkFile extends BaseFileItem implements FileItem {

	public String path;

	@Override
	public void delete() {
		UtilsFile.delete(path, false);
	}

	@Override
	public Drawable getIcon() {
		return UtilsApp.getApkFileIcon(AppContext.getApplication(), path);
	}

	public void setPath(String path) {
		this.path = path;
	}

	@NonNull
	@Override
	public String toString() {
		return MessageFormat.format("name:{0},size{1}", getName(), Formatter.formatFileSize(AppContext.getApplication(), getSize()));
	}
}
