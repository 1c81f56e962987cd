/*
 * Keeps one SQLite helper for the whole process over stars.db, whose single table holds a star
 * count for each scenario and level pair.
 */
package com.lordalin.greedyspiders.free.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stars won on each level of each scenario, one database per process.
 */
public class StarsDBAdapter extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "stars.db";
    private static final String TABLE_STARS = "stars";
    private static final int DATABASE_VERSION = 1;

    /**
     * Created lazily by getInstance and shared by every later caller.
     */
    private static StarsDBAdapter sInstance;

    private StarsDBAdapter(final Context pCtx) {
        super(pCtx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized StarsDBAdapter getInstance(final Context pCtx) {
        if (sInstance == null) {
            // Stores the application context, so the helper never holds on to the activity that
            // first asked for it.
            sInstance = new StarsDBAdapter(pCtx.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(final SQLiteDatabase pDb) {
        // The composite primary key allows one row per scenario and level. Inserting a second row
        // for the same pair fails.
        pDb.execSQL("CREATE TABLE " + TABLE_STARS + " (scenario TEXT NOT NULL, level INTEGER NOT NULL, "
                + "stars INTEGER NOT NULL, PRIMARY KEY (scenario, level))");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase pDb, final int pOldVersion, final int pNewVersion) {
    }

    public void deleteAll() {
        // A null where clause deletes every row but keeps the table.
        this.getWritableDatabase().delete(TABLE_STARS, null, null);
    }
}
