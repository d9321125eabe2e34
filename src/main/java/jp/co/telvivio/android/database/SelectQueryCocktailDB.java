/*
 * Default list query that the other select queries extend. prepareOpen stores the Context, and
 * openDatabase tries to attach the user-info database and records the result. getSQL and
 * callbackExec both branch on that flag, so the SQL text chosen and the columns read agree. The
 * calls must come in that order.
 */
package jp.co.telvivio.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.co.telvivio.android.dreamcocktaillite.R;

public class SelectQueryCocktailDB implements QueryCocktailDB {
	private Context mContext;
	/**
	 * Stays false until openDatabase attaches successfully, so getSQL before openDatabase always
	 * picks the plain query.
	 */
	private boolean mCanUseUserInfo = false; 

	public SelectQueryCocktailDB() {
		super();
	}
	
	public Context getContext() {
		return mContext;
	}
	public boolean canUseUserInfo() {
		return mCanUseUserInfo;
	}

	public boolean prepareOpen(Context inContext) {
		mContext = inContext;
		
		return true;
	}
	
	/**
	 * Attaches the user-info database when it exists, and remembers whether it could.
	 */
	public boolean openDatabase(SQLiteDatabase db) { 
		// Needs mContext, so prepareOpen must run first.
		mCanUseUserInfo = new UserInfoDatabase(mContext).attachUserInfoDataBase(db);
		return true; 
	}

	public void closeDatabase(SQLiteDatabase inDB) {
		return;
	}
	
	public String getSQL() {
		String fullSQL;
		if (this.canUseUserInfo()) {
			fullSQL = mContext.getString(R.string.SQL_ALL_WITH_USERINFO);
		} else {
			fullSQL = mContext.getString(R.string.SQL_ALL);
		}
		return fullSQL;
	}
	
	public boolean callbackExec(Cursor inStatement, Cocktail cocktail) {
		cocktail.setPrimaryKey(
				inStatement.getInt(
						CocktailDBColumn.kSelect_Cocktail_PrimaryID
						)
				);
		cocktail.setName(
				inStatement.getString(
						CocktailDBColumn.kSelect_Cocktail_Name
						)
				);
		cocktail.setHiragana(
				inStatement.getString(
						CocktailDBColumn.kSelect_Cocktail_Hiragana
						)
				);
		cocktail.setKatakana(
				inStatement.getString(
						CocktailDBColumn.kSelect_Cocktail_Katakana
						)
				);
		// The recipe column is comma-separated text split into an array, e.g. "a,b" into {"a",
		// "b"}.
		cocktail.setRecipeArray(
				inStatement.getString(
						CocktailDBColumn.kSelect_Cocktail_Recipe
						).split(",")
				);
		cocktail.setPercentage(
				inStatement.getInt(
						CocktailDBColumn.kSelect_Cocktail_Percentage
						)
				);
		cocktail.setTasteName(
				inStatement.getString(
						CocktailDBColumn.kSelect_Cocktail_Taste
						)
				);
		cocktail.setAvailable(
				inStatement.getInt(
						CocktailDBColumn.kSelect_Cocktail_Avalable
						)
				);
		if (this.canUseUserInfo()) {
			cocktail.setFavoriteLevel(
					inStatement.getInt(
							CocktailDBColumn.kSelect_UserInfo_Favorite
							)
					);
		}
		// Never stops the scan, so every row of the cursor becomes a Cocktail.
		return true;
	}
	
}
