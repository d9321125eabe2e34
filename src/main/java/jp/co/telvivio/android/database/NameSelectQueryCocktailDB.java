/*
 * Builds a cocktail name search from a keyword and an optional base filter; the keyword is
 * normalised once by convertKeyword in the constructor.
 */
package jp.co.telvivio.android.database;

import android.content.Context;

import jp.co.telvivio.android.dreamcocktaillite.R;

public class NameSelectQueryCocktailDB extends SelectQueryCocktailDB {
	private static final int DEFAULT_SQL_BUFFER = 1024;
	private String mSearchName;
	private int mBase;
	private String mConvertName;
	
	public NameSelectQueryCocktailDB(String inKeyword, int base) {
		super();
		mSearchName = inKeyword;
		mBase = base;
		mConvertName = DataBaseManager.getInstance().convertKeyword(mSearchName);
	}
	
	public boolean prepareOpen(Context context) {
		if (super.prepareOpen(context) == false) return false;
		
		// A keyword made only of stripped characters yields no search
		if (mConvertName != null
				&& DataBaseManager.getInstance().checkKeyword(mConvertName).length() == 0
				&& mSearchName.length() > 0) {
			return false;
		}
		// An empty keyword is allowed only without a base filter. Example: keyword "" with base 3
		// returns false, so selectDatabase gives an empty list.
		return (mConvertName.length() != 0) || (mBase == 0);
	}
	
	public String getSQL() {
		StringBuffer sql = new StringBuffer(DEFAULT_SQL_BUFFER);
		
		Context context = getContext();
		if (this.canUseUserInfo()) {
			sql.append(context.getString(R.string.SQL_NAME_1_WITH_USERINFO));
		} else {
			sql.append(context.getString(R.string.SQL_NAME_1));
		}
		sql.append(" ");
		String sqlRecipe = context.getString(R.string.SQL_TBLRECIPE);
		// Words are split on ASCII spaces, and the empty words left by repeated spaces are
		// skipped. Each word adds a group of four LIKE tests joined by OR, and the groups are
		// joined by AND, so every word must match somewhere.
		String[] keywordArray = mConvertName.split(" ", 0);
		for(String keyword : keywordArray) {
			if ((keyword.length() <= 0)) continue;
			sql.append(String.format("%s%s%s OR ", 
					"(tblCocktail.name LIKE '%", keyword, "%'")
					);

			sql.append(String.format("%s%s%s%s OR ", 
					sqlRecipe,
					".name LIKE '%", keyword, "%'")
					);
			sql.append(String.format("%s%s%s%s OR ", 
					sqlRecipe,
					".hiragana LIKE '%", keyword, "%'")
					);
			sql.append(String.format("%s%s%s%s AND ", 
					sqlRecipe,
					".katakana LIKE '%", keyword, "%')")
					);
		}
		// Zero means no base filter; the trailing AND is completed by the SQL_NAME_2 text.
		if (mBase != 0) {
			sql.append(String.format("%s%d AND ", 
					"base = ", mBase
					)
				);
		}
		sql.append(context.getString(R.string.SQL_NAME_2));
		return sql.toString();
	}
}
