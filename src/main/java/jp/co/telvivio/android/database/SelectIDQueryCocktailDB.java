/*
 * Loads the full details of one cocktail by id. The parent class supplies the context and the
 * user-info attachment, and callbackExec reads every detail column into the Cocktail.
 */
package jp.co.telvivio.android.database;

import android.content.Context;
import android.database.Cursor;

import jp.co.telvivio.android.dreamcocktaillite.R;

public class SelectIDQueryCocktailDB extends SelectQueryCocktailDB {
	private static final int DEFAULT_SQL_BUFFER = 1024;
	private int[] mIDs;
	
	public SelectIDQueryCocktailDB(int[] inIDs) {
		super();
		mIDs = inIDs;
	}
	public boolean prepareOpen(Context inContext) {
		return super.prepareOpen(inContext);
	}	
	
	public String getSQL() {
		String fullSQL;
		
		// Only the first id is used; an empty array or a first id of 0 falls back to the parent's
		// full list query. Example: {12, 40} adds "tblCocktail.No = 12 AND ".
		if ( mIDs.length <= 0 || mIDs[0] == 0) {
			fullSQL = super.getSQL();
		} else {
			int id = mIDs[0];
			
			StringBuffer sql = new StringBuffer(DEFAULT_SQL_BUFFER);
			Context context = getContext();
			// The user-info variant is chosen from the flag that openDatabase sets, so
			// openDatabase must have run first.
			if (this.canUseUserInfo()) {
				sql.append(String.format(
								"%s ", 
								context.getString(R.string.SQL_SELECT_1_PAID_WITH_USERINFO)
							)
					);
			} else {
				sql.append(String.format(
								"%s ", 
								context.getString(R.string.SQL_SELECT_1_PAID)
							)
					);
			}
			sql.append(String.format("%s%d AND ", "tblCocktail.No = ", id));
			// SQL_SELECT_2 has to complete the condition left open by the trailing AND.
			sql.append(String.format("%s",context.getString(R.string.SQL_SELECT_2)));
			
			fullSQL = sql.toString();
		}
		
		return fullSQL;
	}

	/**
	 * Reads the single-cocktail column layout of CocktailDBColumn; columns 0 to 3 use kSelect_
	 * constants, which hold the same positions as the kCocktail_ ones.
	 */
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
		// Base and build are each read twice, as an id and as a display name from the adjacent
		// column.
		cocktail.setBase(
				inStatement.getInt(
						CocktailDBColumn.kCocktail_BaseID
						)
				);
		cocktail.setBaseName(
				inStatement.getString(
						CocktailDBColumn.kCocktail_BaseName
						)
				);
		cocktail.setBuild(
				inStatement.getInt(
						CocktailDBColumn.kCocktail_BuildID
						)
				);
		cocktail.setBuildName(
				inStatement.getString(
						CocktailDBColumn.kCocktail_BuildName
						)
				);
		cocktail.setPercentage(
				inStatement.getInt(
						CocktailDBColumn.kCocktail_Percentage
						)
				);
		cocktail.setTasteName(
				inStatement.getString(
						CocktailDBColumn.kCocktail_TasteName
						)
				);
		cocktail.setColor(
				inStatement.getInt(
						CocktailDBColumn.kCocktail_ColorID
						)
				);
		cocktail.setColorName(
				inStatement.getString(
						CocktailDBColumn.kCocktail_ColorName
						)
				);
		// The image, recipe and ounce-recipe columns hold comma-separated text; split turns "a,b"
		// into {"a", "b"}, and a string with no comma gives a one-element array.
		cocktail.setImageArray(
				inStatement.getString(
							CocktailDBColumn.kCocktail_Image
							)
					.split(",")
				);
		cocktail.setRecipeArray(
				inStatement.getString(
						CocktailDBColumn.kCocktail_Recipe
						).split(",")
				);
		cocktail.setRecipeOZArray(
				inStatement.getString(
						CocktailDBColumn.kCocktail_Recipe_OZ
						)
				.split(",")
			);
		cocktail.setAvailable(
				inStatement.getInt(
						CocktailDBColumn.kCocktail_Available
						)
				);
		// Index 16 exists only in the WITH_USERINFO variant of the query.
		if (this.canUseUserInfo()) {
			cocktail.setFavoriteLevel(
					inStatement.getInt(
							CocktailDBColumn.kUserInfo_Favorite
							)
					);
		}
		// Never stops the scan.
		return true;
	}
}
