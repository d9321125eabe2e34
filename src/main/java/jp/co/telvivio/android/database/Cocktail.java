/*
 * Holds one cocktail's columns as plain fields with getters and setters; the query classes fill it
 * from a row, and screens and tests read it back. Every field starts at zero, an empty string or
 * an empty array, so any field a query leaves unset reads as empty rather than null.
 */
package jp.co.telvivio.android.database;

/**
 * One cocktail as the query classes fill it from a cursor row. The list queries set only the list
 * columns; the single-cocktail query sets the detail columns too.
 */
public class Cocktail {
	/**
	 * Key of the cocktail row; SelectIDQueryCocktailDB looks cocktails up by such keys, as the
	 * plain-query test does with key 2.
	 */
	private int mPrimaryKey = 0;
	private String mName = "";
	private String mHiragana = "";
	private String mKatakana = "";
	private int mBase = 0;
	/**
	 * Label that goes with the base code, such as ジン on the martini's detail page.
	 */
	private String mBaseName = "";
	private int mBuild = 0;
	private String mBuildName = "";
	/**
	 * Whole-number strength, e.g. 34 for the martini in the plain-query test.
	 */
	private int mPercentage = 0;
	private String mTasteName = "";
	private int mColor = 0;
	private String mColorName = "";
	/**
	 * The three arrays start empty, so a row from a list query, which sets none of them, can be
	 * looped over without a null check until a setter replaces them.
	 */
	private String[] mImageArray = new String[0];
	private String[] mRecipeArray = new String[0];
	private String[] mRecipeOZArray = new String[0];
	private int mAvailable = 0;
	/**
	 * Stays 0 when nothing is stored for the cocktail, which is what the plain-query test expects
	 * without a user info database.
	 */
	private int mFavoriteLevel = 0;

	public int getPrimaryKey() {
		return mPrimaryKey;
	}
	public void setPrimaryKey(int primaryKey) {
		this.mPrimaryKey = primaryKey;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public String getHiragana() {
		return mHiragana;
	}
	public void setHiragana(String hiragana) {
		this.mHiragana = hiragana;
	}
	public void setKatakana(String katakana) {
		this.mKatakana = katakana;
	}
	public void setBase(int base) {
		this.mBase = base;
	}
	public String getBaseName() {
		return mBaseName;
	}
	public void setBaseName(String baseName) {
		this.mBaseName = baseName;
	}
	public void setBuild(int build) {
		this.mBuild = build;
	}
	public String getBuildName() {
		return mBuildName;
	}
	public void setBuildName(String buildName) {
		this.mBuildName = buildName;
	}
	public int getPercentage() {
		return mPercentage;
	}
	public void setPercentage(int percentage) {
		this.mPercentage = percentage;
	}
	public String getTasteName() {
		return mTasteName;
	}
	public void setTasteName(String tasteName) {
		this.mTasteName = tasteName;
	}
	public void setColor(int color) {
		this.mColor = color;
	}
	public void setColorName(String colorName) {
		this.mColorName = colorName;
	}
	public String[] getImageArray() {
		return mImageArray;
	}
	public void setImageArray(String[] imageArray) {
		this.mImageArray = imageArray;
	}
	public String[] getRecipeArray() {
		return mRecipeArray;
	}
	public void setRecipeArray(String[] recipeArray) {
		this.mRecipeArray = recipeArray;
	}
	public String[] getRecipeOZArray() {
		return mRecipeOZArray;
	}
	public void setRecipeOZArray(String[] recipeOZArray) {
		this.mRecipeOZArray = recipeOZArray;
	}
	public void setAvailable(int available) {
		this.mAvailable = available;
	}
	public int getFavoriteLevel() {
		return mFavoriteLevel;
	}
	public void setFavoriteLevel(int favoriteLevel) {
		this.mFavoriteLevel = favoriteLevel;
	}
}
