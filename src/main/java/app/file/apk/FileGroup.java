/*
 * One file item standing for many paths: addPath collects them, delete removes each one in order,
 * and toString shows the inherited size with the path count. The size is not computed from the
 * paths here.
 */
package app.file.apk;

import android.text.format.Formatter;

import androidx.annotation.NonNull;

import cm.lib.utils.UtilsFile;

import app.wifi.core.logic.AppContext;
import app.main.logic.core.file.item.BaseFileItem;
import app.main.logic.core.file.item.FileItem;

import java.util.ArrayList;
import java.util.List;

public class FileGroup extends BaseFileItem implements FileItem {

	public List<String> paths = new ArrayList<>();

	@Override
	public void delete() {
		for (String path : paths) {
			UtilsFile.delete(path, false);
		}
	}

	public void addPath(String path) {
		this.paths.add(path);
	}

	@NonNull
	@Override
	public String toString() {
		return "size:" + Formatter.formatFileSize(AppContext.getApplication(), getSize()) + ",count:" + paths.size();
	}
}
