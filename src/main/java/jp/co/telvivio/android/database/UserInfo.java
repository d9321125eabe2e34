/*
 * Holds one user-info record as three ints, a data type, a number and a data value, each with a
 * getter and a setter.
 */
package jp.co.telvivio.android.database;

public class UserInfo {

	private int mDatatype;
	private int mNumber;
	private int mData;
	
	/**
	 * Same value as DataBaseManager.kUserInfoType_Favorite.
	 */
	public static final int kFavorite = 1;
	
	public UserInfo(int datatype, int number, int data) {
		mDatatype = datatype;
		mNumber = number;
		mData = data;
	}

	public int getDatatype() {
		return mDatatype;
	}

	public void setDatatype(int datatype) {
		this.mDatatype = datatype;
	}

	public int getNumber() {
		return mNumber;
	}

	public void setNumber(int number) {
		this.mNumber = number;
	}

	public int getData() {
		return mData;
	}

	public void setData(int data) {
		this.mData = data;
	}
	
}
