/*
 * Contract that DataBaseManager.selectDatabase calls in order: prepareOpen, openDatabase, getSQL,
 * callbackExec once per row until it returns false, closeDatabase.
 */
package jp.co.telvivio.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface QueryCocktailDB {
	
	boolean prepareOpen(Context inContext);
	boolean openDatabase(SQLiteDatabase db);
	String getSQL();
	boolean callbackExec(Cursor inStatement, Cocktail cocktail);
	void closeDatabase(SQLiteDatabase inDB);
}
