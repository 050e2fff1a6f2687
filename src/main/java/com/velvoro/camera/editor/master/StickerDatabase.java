package com.velvoro.camera.editor.master;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.keyboard.colorcam.sticker.StickerGroup;

import java.util.List;

/**
 * The user's own sticker groups, newest row last: table "sticker" (zipName, showName, showCount,
 * autoDownload). db is null when the database cannot be opened.
 */
public final class StickerDatabase extends SQLiteOpenHelper {
    private static StickerDatabase instance;
    public SQLiteDatabase db;

    private StickerDatabase() {
        super(AppContext.getContext(), "sticker.db", null, 1);
        try {
            db = getWritableDatabase();
        } catch (RuntimeException e) {
            Logger2.log("StickerDatabase", "open failed: " + e);
        }
    }

    public static synchronized StickerDatabase getInstance() {
        if (instance == null) {
            instance = new StickerDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE sticker (_id INTEGER PRIMARY KEY AUTOINCREMENT, zipName TEXT, "
                + "showName TEXT, showCount INTEGER, autoDownload INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /** Inserts the groups in list order, so the last one gets the highest _id. */
    public void saveGroups(List<StickerGroup> groups) {
        for (StickerGroup group : groups) {
            saveGroup(group);
        }
    }

    public void saveGroup(StickerGroup group) {
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("zipName", group.zipName);
        values.put("showName", group.showName);
        values.put("showCount", group.showCount);
        values.put("autoDownload", group.autoDownload ? 1 : 0);
        db.insert("sticker", null, values);
    }
}
