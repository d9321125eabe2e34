/*
 * Query that runs the SQL_ALL_FOR_FORTUNE resource text and fills only each Cocktail's primary key
 * from column 0; it attaches no user info and leaves the other fields as constructed.
 */
package jp.co.telvivio.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.co.telvivio.android.dreamcocktaillite.R;

public class FortuneQueryCocktailDB implements QueryCocktailDB {
	Context mContext;

	public boolean prepareOpen(Context context) {
		mContext = context;
		return true;
	}

	public String getSQL() {
		return mContext.getString(R.string.SQL_ALL_FOR_FORTUNE);
	}
	
	public boolean openDatabase(SQLiteDatabase inDB) { 
		return true; 
	}

	public void closeDatabase(SQLiteDatabase inDB) {
		return;
	}

	public boolean callbackExec(Cursor inStatement, Cocktail cocktail) {
		cocktail.setPrimaryKey(inStatement.getInt(0));
		return true;
	}
	
}
