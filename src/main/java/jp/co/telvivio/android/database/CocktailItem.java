/*
 * Holds an id and a name for one lookup-table row; selectSubDatabase builds one per row from the
 * primary-key and name columns.
 */
package jp.co.telvivio.android.database;

public class CocktailItem {
	private int mPrimaryKey = 0;
	private String mName = "";
	public CocktailItem(Integer primaryKey, String name) {
		super();
		this.setPrimaryKey(primaryKey);
		this.setName(name);
	}
	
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
}
