package com.velvoro.camera.editor.master;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/** Base of the photo manager's caches (clarity.db, phash.db): one SQLite file each. */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }
}
