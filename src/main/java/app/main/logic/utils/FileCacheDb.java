/*
 * Keeps one SQLite table behind static methods, so callers never hold the helper themselves. getDb
 * lazily creates the single helper from the application context and returns its writable database
 * on each call. insert writes a FileBean as a row, queryByDate reads back the rows whose
 * delete_date falls within one day, and remove drops rows by their backup path.
 */
package app.main.logic.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvaza.cmwifi.bean.spaceclean.FileBean;

import java.util.ArrayList;
import java.util.List;

import app.wifi.core.logic.AppContext;

/**
 * Store of the recycled files: where each came from, where its backup copy is, its size and the
 * day it was recycled.
 */
public class FileCacheDb extends SQLiteOpenHelper {
    private static final String TABLE = "recycle_file";
    /**
     * One day is 86,400,000 ms; the L suffix keeps the product in long arithmetic.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static FileCacheDb sInstance;

    private FileCacheDb(Context context) {
        super(context, "file_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id grows with each insert, so ordering by it in queryByDate gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT,"
                + " delete_path TEXT, size INTEGER, delete_date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * synchronized so that two threads cannot each create a helper; getWritableDatabase runs
     * onCreate the first time the database file is made.
     */
    private static synchronized SQLiteDatabase getDb() {
        if (sInstance == null) {
            sInstance = new FileCacheDb(AppContext.getApplication());
        }
        return sInstance.getWritableDatabase();
    }

    public static void insert(FileBean bean) {
        ContentValues values = new ContentValues();
        values.put("path", bean.getPath());
        values.put("delete_path", bean.getDeletePath());
        values.put("size", bean.getSize());
        values.put("delete_date", bean.getDeleteDate());
        getDb().insert(TABLE, null, values);
    }

    /**
     * The files recycled on the day that starts at dayStartMillis, oldest first; never null.
     */
    public static List<FileBean> queryByDate(long dayStartMillis) {
        List<FileBean> list = new ArrayList<>();
        // The window is half-open: dayStartMillis 0 matches delete_date 0 through 86,399,999, and
        // a row at exactly 86,400,000 belongs to the next day.
        String[] args = {String.valueOf(dayStartMillis), String.valueOf(dayStartMillis + DAY_MILLIS)};
        try (Cursor cursor = getDb().query(TABLE, new String[]{"path", "delete_path", "size", "delete_date"},
                "delete_date >= ? AND delete_date < ?", args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection above: 0 path, 1 delete_path, 2 size, 3
                // delete_date.
                FileBean bean = new FileBean(cursor.getString(0), cursor.getLong(2));
                bean.setDeletePath(cursor.getString(1));
                bean.setDeleteDate(cursor.getLong(3));
                list.add(bean);
            }
        }
        return list;
    }

    public static void remove(FileBean bean) {
        // Every row with this backup path is removed; a path that has no row deletes nothing.
        getDb().delete(TABLE, "delete_path = ?", new String[]{bean.getDeletePath()});
    }
}
