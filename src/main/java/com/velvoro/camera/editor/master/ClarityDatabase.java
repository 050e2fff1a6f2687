/*
 * Keeps a per-image clarity cache in one SQLite table named ImageInfo, reached through a single
 * lazily built shared instance. ClarityTask inserts a row for each newly measured image, tagged
 * with a fixed clarity_params string. loadAll reads back only rows carrying that exact tag, keyed
 * by image path, so the service can reuse earlier scores. The tag text is written out in both
 * places, so changing it on one side alone makes every stored row invisible to loadAll.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.keyboard.colorcam.photomanager.model.ImageInfo;

import java.util.HashMap;
import java.util.Map;

public class ClarityDatabase extends DatabaseHelper {

    private static volatile ClarityDatabase instance;

    /**
     * Double-checked locking: the first test keeps later calls lock-free, and the second test
     * inside the lock stops two racing first callers from each building an instance. volatile
     * makes the fully constructed object visible to other threads.
     */
    public static ClarityDatabase getInstance() {
        if(instance == null) {
            synchronized (ClarityDatabase.class) {
                if(instance == null) {
                    instance = new ClarityDatabase(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private ClarityDatabase(Context context) {
        super(context, "clarity.db", 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The transaction commits only if createTable returns normally; if it throws,
        // endTransaction runs without setTransactionSuccessful and the work is rolled back.
        db.beginTransaction();
        try {

            Map<String, String> table = new HashMap<>();
            table.put("image_size", "long");
            table.put("date_modified", "long");
            table.put("image_path", "text");
            table.put("clarity", "long");
            table.put("clarity_params", "text");

            createTable(db, "ImageInfo", table);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns a new map from image path to an ImageInfo holding size, modified date, path and
     * clarity, and skips rows whose clarity fails isClarityInvalid. ClarityTask inserts rather
     * than updates, so one path can have several rows; put keeps whichever comes last in cursor
     * order.
     */
    public final Map<String, ImageInfo> loadAll() {

        Map<String, ImageInfo> infos = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(
                    "select * from ImageInfo where (clarity_params = \"(BONUS_THRESHOLD100,COMPRESS_RATIO0.5,VERSION1.0)\")",
                    null);
            // A null cursor yields the empty map, and the finally block then has nothing to close.
            if(cursor == null) {
                return infos;
            }

            while(cursor.moveToNext()) {
                long imageSize = cursor.getLong(cursor.getColumnIndex("image_size"));
                long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
                String imagePath = cursor.getString(cursor.getColumnIndex("image_path"));

                ImageInfo info = new ImageInfo(imageSize, dateModified, imagePath);

                info.clarity = cursor.getLong(
                        cursor.getColumnIndex("clarity"));

                if(!info.isClarityInvalid()) {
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
     * Builds and runs one CREATE TABLE IF NOT EXISTS statement from column-to-type pairs; the
     * counter puts a comma after every column but the last, so the map must hold at least one
     * entry. For example, entries a long and b text give CREATE TABLE IF NOT EXISTS T (a long, b
     * text);. Column order follows HashMap iteration, not put order, so columns have to be read by
     * name, as loadAll does.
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
