/*
 * Base SQLite helper for the app's local database. Constructing any subclass opens a writable
 * handle at once, which makes Android run onCreate on first use or onUpgrade when DB_VERSION
 * rises. Both callbacks only run the three CREATE statements from DbContract.
 */
package cn.veltalia.guqu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens "veltalia.db" as soon as it is constructed. Each subclass instance holds its own writable
 * handle in database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "veltalia.db";
    private static final int DB_VERSION = 1;

    public SQLiteDatabase database = null;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // getWritableDatabase runs onCreate or onUpgrade before the constructor returns, so the
        // tables exist by the time a subclass method can use database.
        database = getWritableDatabase();
    }

    public DatabaseHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("<<<建立数据库>>>");
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every statement uses "create table if not exists", so an upgrade keeps existing rows and
        // only adds missing tables. A column changed in DbContract does not reach a table that
        // already exists.
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(DbContract.VersionColumns.CREATE_SQL);
        db.execSQL(DbContract.UserColumns.CREATE_SQL);
        db.execSQL(DbContract.NoticeColumns.CREATE_SQL);
    }

}
