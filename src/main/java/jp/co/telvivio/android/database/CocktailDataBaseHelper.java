/*
 * Opens the SQLite file by name and version through SQLiteOpenHelper; since onCreate and onUpgrade
 * do nothing, queries only find tables the file already holds.
 */
package jp.co.telvivio.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CocktailDataBaseHelper extends SQLiteOpenHelper {
    private static final int    DATABASE_VERSION    = 3;
    private static final String DATABASE_NAME       = "cocktaildb.sql";

    public CocktailDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Same version as the default constructor, but lets the caller pick another file name.
     */
    public CocktailDataBaseHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
