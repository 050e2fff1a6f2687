/*
 * Keeps a per-image perceptual-hash cache in an SQLite table named ImageInfo, reached through one
 * lazily built shared instance. PHashTask inserts a row for each newly hashed image, tagged with a
 * fixed p_hash_params string. loadAll returns only rows with that exact tag, keyed by image path,
 * for the service to reuse. The tag is written out in both classes, so changing one side alone
 * hides every stored row. Schema version 2 is passed to the superclass, and onUpgrade drops rows
 * from version 1 or below.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.util.HashMap;
import java.util.Map;

public class PHashDatabase extends DatabaseHelper {

    private static volatile PHashDatabase instance;

    /**
     * Double-checked locking under a volatile field: the lock is taken only while no instance
     * exists, and the second test keeps racing first callers from building two instances.
     */
    public static PHashDatabase getInstance() {
        if(instance == null) {
            synchronized (PHashDatabase.class) {
                if(instance == null) {
                    instance = new PHashDatabase(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private PHashDatabase(Context context) {
        super(context, "phash.db", 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Commits only if createTable returns normally; a throw leaves setTransactionSuccessful
        // uncalled, so endTransaction rolls the work back.
        db.beginTransaction();
        try {

            Map<String, String> table = new HashMap<>();
            table.put("image_size", "long");
            table.put("date_modified", "long");
            table.put("image_path", "text");
            table.put("p_hash_0", "long");
            table.put("p_hash_1", "long");
            table.put("p_hash_2", "long");
            table.put("p_hash_params", "text");

            createTable(db, "ImageInfo", table);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only rows are deleted; the table and its columns stay as they are, so hashes stored at
        // version 1 or below are recomputed on the next run.
        if(oldVersion <= 1) {
            db.execSQL("delete from ImageInfo", new String[0]);
        }
    }

    /**
     * Returns a new path-to-ImageInfo map with size, date, path and the three hashes, and skips
     * rows failing isPHashInvalid. PHashTask always inserts, so a path can have several rows; the
     * last one in cursor order wins.
     */
    public final Map<String, ImageInfo> loadAll() {

        Map<String, ImageInfo> infos = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(
                    "select * from ImageInfo where (p_hash_params = \"(RESIZE64,R8,G8,B8,VERSION1.0)\")",
                    null);
            // A null cursor yields the empty map with nothing to close.
            if(cursor == null) {
                return infos;
            }

            while(cursor.moveToNext()) {
                long imageSize = cursor.getLong(cursor.getColumnIndex("image_size"));
                long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
                String imagePath = cursor.getString(cursor.getColumnIndex("image_path"));

                ImageInfo info = new ImageInfo(imageSize, dateModified, imagePath);

                info.pHash0 = cursor.getLong(
                        cursor.getColumnIndex("p_hash_0"));
                info.pHash1 = cursor.getLong(
                        cursor.getColumnIndex("p_hash_1"));
                info.pHash2 = cursor.getLong(
                        cursor.getColumnIndex("p_hash_2"));

                if(!info.isPHashInvalid()) {
                    infos.put(info.imagePath, info);
                }
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return infos;
    }

    /**
     * Joins the column-to-type pairs into one CREATE TABLE IF NOT EXISTS statement, with commas
     * only between columns; for example, entries a long and b text give T (a long, b text);.
     * Columns come out in HashMap order, which is why reads go by column name.
     */
    private static void createTable(SQLiteDatabase db, String tableName, Map<String, String> table) {
        // 需要创建的数据库表的SQL语句
        final StringBuilder tableLiteral = new StringBuilder("CREATE TABLE IF NOT EXISTS ");

        tableLiteral.append(tableName).append(" (");

        int size = table.size();
        int index = 0;

        for(String key : table.keySet()) {
            ++index;

            String value = table.get(key);

            tableLiteral.append(key)
                    .append(" ")
                    .append(value);

            if(index < size) {
                tableLiteral.append(", ");
            }
        }
        tableLiteral.append(");");

        /*
            创建数据表(如果数据表已存在则不会再次创建)
         */
        db.execSQL(tableLiteral.toString());
    }
}
