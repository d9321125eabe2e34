/*
 * Builds a cocktail search filtered by base, color and image, reusing SelectQueryCocktailDB for
 * context, user-info attachment and row reading.
 */
package jp.co.telvivio.android.database;

import android.content.Context;

import jp.co.telvivio.android.dreamcocktaillite.R;

public class ImageSearchQueryCocktailDB extends SelectQueryCocktailDB {
	private static final int DEFAULT_SQL_BUFFER = 1024;
	private String mImage = "";
	private int mBase;
	private int mColor;
	
	public ImageSearchQueryCocktailDB(int base, int color, String image) {
		super();
		mBase = base;
		mColor = color;
		mImage = image;
	}

	public boolean prepareOpen(Context context) {
		return super.prepareOpen(context);
	}
	
	public String getSQL() {
		String fullSQL;
		// With no filter set, the search falls back to the parent's full list query.
		if (mBase == 0 && mColor == 0 && mImage.length() <= 0) {
			fullSQL = super.getSQL();
		} else {
			Context context = getContext();

			StringBuffer sql = new StringBuffer(DEFAULT_SQL_BUFFER);
			if (this.canUseUserInfo()) {
				sql.append(
						String.format("%s",
								context.getString(R.string.SQL_IMAGE_1_WITH_USERINFO)
								));
			} else {
				sql.append(
						String.format("%s",
								context.getString(R.string.SQL_IMAGE_1)
								));
			}
			// Zero means no filter for base and color. Each filter ends in AND, so the SQL_IMAGE_2
			// text appended last has to complete the condition.
			if (mBase != 0) {
				sql.append(
						String.format(" %s%d AND ",
								"base=", mBase
								)
					);
			}
			if (mColor != 0) {
				sql.append(
						String.format(" %s%d AND ",
								"color=", mColor
								)
					);
			}
			// The image column holds comma-separated values: the first LIKE matches a value at the
			// start, the second one after a comma. Example: "3" matches "3,5" by the first and
			// "1,3" by the second. The % signs are passed as arguments, so String.format does not
			// read them as specifiers.
			if (mImage.length() != 0) {
				String image = mImage.replace("'", "''");
				sql.append(
						String.format(" ((" + " %s%s%s%s ) ",
								context.getString(R.string.SQL_TBLRECIPE),
								".image LIKE ('", image, "%')"
								)
					);
				sql.append(
						String.format(" OR (" + " %s%s%s%s ))" + " AND ",
								context.getString(R.string.SQL_TBLRECIPE),
								".image LIKE ('%,", image, "%')"
								)
					);
			}
			sql.append(
					String.format("%s",
							context.getString(R.string.SQL_IMAGE_2)
							)
				); 
			fullSQL = sql.toString();
 		}

		return fullSQL;
	}
}
