/*
 * The pre-Eclair counterpart of the contact picker helper, built on the legacy People provider. It
 * supports only the display name and one phone number, both read straight from the picked row.
 * Every other query method, and getContactContentUri, throws RuntimeException. Callers must
 * therefore pass queryFlags that hold only QUERY_NAME and QUERY_PHONENUMBER. A null array selects
 * every kind and throws at the e-mail step, after the name and phone have already been stored.
 */
package jp.co.telvivio.android.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Contacts.People;

/**
 * 旧バージョン用
 * ACTION_PICKによるコンタクトの選択を補助する
 */
public class ContactPickHelperOld implements ContactPickHelperInterface{
	// 名前
	private String mDisplayName = "";
	// メモ
	private String mMemo = "";
	// アイコンビットマップ
	private Bitmap mBitmapIcon = null;
    // 電話番号
    private String[] mPhoneNumber;
	// メールアドレス
	private String[] mEmailAddress;
    // WebSite
    private String[] mWebsite;
    // 住所
    private String[] mAddress;
    // コンタクトのID
    private String mID = "";
    
    @Override
    public void showContactPicker(Activity activity, int requestCode){
		// アドレス帳の表示
		Intent intent = new Intent(android.content.Intent.ACTION_PICK, Uri.parse("content://contacts/people/"));
		activity.startActivityForResult(intent, requestCode);
    }

    @Override
	public void setResultData(Context context, Intent dataIntent, int[] queryFlags){
		ContentResolver resolver = context.getContentResolver();
		
		//URIを取得
		Uri uri = dataIntent.getData(); 

		// URIからカーソルを取得 
		Cursor cursor = resolver.query(uri, null, null, null, null); 
		if (cursor != null) {
			// Moves to the picked person's row, which both the name read and the phone read use.
			cursor.moveToFirst();
			
	        // コンタクトのIDは旧バージョンでは使わない
			String resultID = "";
			
			// 名前
			if( queryFlags == null || this.hasQueryFlag(queryFlags, ContactPickHelperInterface.QUERY_NAME) ){
				queryDisplayName(cursor);
			}
			
			// 電話番号
			if( queryFlags == null || this.hasQueryFlag(queryFlags, ContactPickHelperInterface.QUERY_PHONENUMBER) ){
				queryPhoneNumber(cursor, resolver, resultID);
			}
			
			// メールアドレス
			if( queryFlags == null || this.hasQueryFlag(queryFlags, ContactPickHelperInterface.QUERY_EMAILADDRESS) ){
				queryEmailAddress(cursor, resolver, resultID);
			}
			
			// アイコン画像の取得
			if( queryFlags == null || this.hasQueryFlag(queryFlags, ContactPickHelperInterface.QUERY_ICONIMAGE) ){
				queryIconImage(cursor, resolver, resultID);
			}
			
			// Webサイトアドレス
			if( queryFlags == null || this.hasQueryFlag(queryFlags, ContactPickHelperInterface.QUERY_WEBSITE) ){
				queryWebsite(cursor, resolver, resultID);
			}
			
			// アドレス
			if( queryFlags == null || this.hasQueryFlag(queryFlags, ContactPickHelperInterface.QUERY_ADDRESS) ){
				queryAddress(cursor, resolver, resultID);
			}

			// メモ
			if( queryFlags == null || this.hasQueryFlag(queryFlags, ContactPickHelperInterface.QUERY_MEMO) ){
				queryMemo(cursor, resolver, resultID);
			}
			
			cursor.close(); 
		}
    }
    
    @Override
    public boolean hasQueryFlag(int[] queryFlags, int flg){
    	for( int i=0; i<queryFlags.length; i++ ){
    		if( queryFlags[i] == flg ){
    			return true;
    		}
    	}
    	return false;
    }

	private void queryDisplayName(Cursor cursor) {
		// 名前をまず取得する
        String columnName = People.DISPLAY_NAME;
        int index = cursor.getColumnIndex(columnName);
        
        if( index != -1 ){
        	mDisplayName = cursor.getString(index);
        }
	}

	private void queryPhoneNumber(Cursor cursor, ContentResolver resolver,
			String resultID) {
        // The legacy People row exposes one number directly, so no sub-query is needed and the
        // result is a one-element array. If the column is absent, mPhoneNumber is left unchanged.
        String columnName = People.NUMBER;
        int index = cursor.getColumnIndex(columnName);
        
        // 電話番号は一つだけ取得する
        if( index != -1 ){
        	mPhoneNumber = new String[1];
        	mPhoneNumber[0] = cursor.getString(index);
        }
	}

	/**
	 * This method throws whenever it is called, so setResultData must not reach it. The same holds
	 * for the four query methods that follow.
	 */
	private void queryEmailAddress(Cursor cursor, ContentResolver resolver,
			String resultID) {
		// 旧バージョンでは未対応
        throw new RuntimeException();
	}

	private void queryIconImage(Cursor cursor, ContentResolver resolver,
			String resultID) {
		// 旧バージョンでは未対応
		throw new RuntimeException();
	}

	private void queryWebsite(Cursor cursor, ContentResolver resolver,
			String resultID) {
		// 旧バージョンでは未対応
		throw new RuntimeException();
	}

	private void queryAddress(Cursor cursor, ContentResolver resolver,
			String resultID) {
		// 旧バージョンでは未対応
		throw new RuntimeException();
	}

	private void queryMemo(Cursor cursor, ContentResolver resolver,
			String resultID) {
		// 旧バージョンでは未対応
		throw new RuntimeException();
	}
	
	@Override
	public Uri getContactContentUri(){
		// Always throws, because this helper holds only a name and a number, never a contact URI.
		throw new RuntimeException();
	}
	
	@Override
	public String getID(){
		// mID is never assigned in this class, so this always returns the empty string.
		return mID;
	}
	
	/**
	 * @return 名前
	 */
    @Override
	public String getDisplayName() {
		return mDisplayName;
	}

	/**
	 * @return 電話番号の一覧（一件のみ）
	 */
    @Override
	public String[] getPhoneNumber() {
		return mPhoneNumber;
	}
	
	/**
	 * @return メールアドレス一覧（未対応）
	 */
    @Override
	public String[] getEmailAddress() {
		// This field is never filled here, so this getter returns null, and so do getWebsite and
		// getAddress; getMemo returns the initial empty string.
		return mEmailAddress;
	}
	
	/**
	 * @return Webサイト（未対応）
	 */
    @Override
	public String[] getWebsite() {
		return mWebsite;
	}
	
	/**
	 * @return 住所（未対応）
	 */
    @Override
	public String[] getAddress() {
		return mAddress;
	}
	
	/**
	 * @return メモ（未対応）
	 */
    @Override
	public String getMemo() {
		return mMemo;
	}
	
	/**
	 * @return アイコンビットマップ（未対応）
	 */
    @Override
	public Bitmap getBitmapIcon() {
		// Always null, because queryIconImage throws before it stores anything.
		return mBitmapIcon;
	}
}
