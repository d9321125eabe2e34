/*
 * Column positions used to read Cursor rows by index, grouped by query shape: kSelect_ for the
 * list queries read in SelectQueryCocktailDB, kCocktail_ and kUserInfo_ for the single-cocktail
 * query read in SelectIDQueryCocktailDB, and the Base, Taste, Color and Image groups for the
 * lookup-table reads in DataBaseManager. Each value must match the position of that column in the
 * SQL text it is read from, so changing a query's select list means changing these constants too.
 */
package jp.co.telvivio.android.database;

public class CocktailDBColumn {
	public static final int kSelect_Cocktail_PrimaryID = 0;
	public static final int kSelect_Cocktail_Name = 1;
	public static final int kSelect_Cocktail_Hiragana = 2;
	public static final int kSelect_Cocktail_Katakana = 3;
	public static final int kSelect_Cocktail_Recipe = 4;
	public static final int kSelect_Cocktail_Percentage = 5;
	public static final int kSelect_Cocktail_Taste = 6;
	public static final int kSelect_Cocktail_Avalable = 7;
	/**
	 * Read only when canUseUserInfo is true, as the ninth column after the eight cocktail columns.
	 */
	public static final int kSelect_UserInfo_Favorite = 8;
	
	/**
	 * Positions 0 to 3 equal the kSelect_ ones, which lets SelectIDQueryCocktailDB read the name
	 * columns with kSelect_ constants.
	 */
	public static final int kCocktail_PrimaryID = 0;
	public static final int kCocktail_Name = 1;
	public static final int kCocktail_Hiragana = 2;
	public static final int kCocktail_Katakana = 3;
	public static final int kCocktail_BaseID = 4;
	public static final int kCocktail_BaseName = 5;
	public static final int kCocktail_BuildID = 6;
	public static final int kCocktail_BuildName = 7;
	public static final int kCocktail_Percentage = 8;
	public static final int kCocktail_TasteName = 9;
	public static final int kCocktail_ColorID = 10;
	public static final int kCocktail_ColorName = 11;
	public static final int kCocktail_Image = 12;
	public static final int kCocktail_Recipe = 13;
	public static final int kCocktail_Recipe_OZ = 14;
	public static final int kCocktail_Available = 15;
	
	public static final int kBase_PrimaryID = 0;
	public static final int kBase_Name = 1;
	public static final int kBase_Yomi = 2;
	public static final int kBase_BaseID = 3;
	public static final int kBase_BorAID = 4;
	public static final int kBase_BuildID = 5;
	public static final int kBase_Percentage = 6;
	public static final int kBase_TasteID = 7;
	public static final int kBase_ColorID = 8;
	public static final int kBase_Image = 9;
	public static final int kBase_Recipe = 10;
	public static final int kBase_DecorationID = 11;

	/**
	 * Follows kCocktail_Available (15) in the single-cocktail query when user info is joined.
	 */
	public static final int kUserInfo_Favorite = 16;
	
	public static final int kTaste_PrimaryID = 0;
	public static final int kTaste_Name = 1;

	public static final int kColor_PrimaryID = 0;
	public static final int kColor_Name = 1;
	
	public static final int kImage_PrimaryID = 0;
	public static final int kImage_Name = 1;
}
