/*
 * Collects the details of one contact picked through the system contacts picker on Eclair and
 * later. showContactPicker starts the ACTION_PICK screen. The Intent that comes back to the
 * caller's onActivityResult goes to setResultData, which reads the contact's _ID from the picked
 * row. Then, for each kind selected by queryFlags, it runs a separate content query keyed on that
 * ID and stores the result in a field. The getters only return those fields, so they mean
 * something only after setResultData. Fields are never cleared between calls, so a kind that is
 * not requested keeps whatever an earlier call stored.
 */
package jp.co.telvivio.android.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import java.io.IOException;
import java.io.InputStream;

/**
 * ACTION_PICKによるコンタクトの選択を補助する
 */
public class ContactPickHelper implements ContactPickHelperInterface{
	/**
	 * These values match the interface constants of the same names, so either set can be placed in
	 * queryFlags.
	 */
	public static final int QUERY_ADDRESS = 6;
	public static final int QUERY_EMAILADDRESS = 3;
	public static final int QUERY_ICONIMAGE = 4;
	public static final int QUERY_MEMO = 7;
	public static final int QUERY_NAME = 1;
	public static final int QUERY_PHONENUMBER = 2;
	public static final int QUERY_WEBSITE = 5;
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
		Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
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
			// Only the first row of the picked contact's cursor is read; with none, nothing is.
			if (!cursor.moveToFirst()) {
				cursor.close();
				return;
			}
			
	        // コンタクトのIDをまず取得する
			String resultID = "";
			// resultID stays empty when the cursor has no _ID column. The later queries bind it as
			// the contact ID, and queryIconImage needs it to parse as a number.
			int index = cursor.getColumnIndex(Contacts._ID);
			if( index != -1 ){
				resultID = cursor.getString(index);
				mID = resultID;
			}
			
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
    	// A linear scan that returns on the first match. queryFlags must be non-null here, which
    	// setResultData ensures by testing for null before calling.
    	for( int i=0; i<queryFlags.length; i++ ){
    		if( queryFlags[i] == flg ){
    			return true;
    		}
    	}
    	return false;
    }

	private void queryDisplayName(Cursor cursor) {
		// 名前をまず取得する
        String columnName = Contacts.DISPLAY_NAME;
        int index = cursor.getColumnIndex(columnName);
        
        if( index != -1 ){
        	mDisplayName = cursor.getString(index);
        }
	}

	private void queryPhoneNumber(Cursor cursor, ContentResolver resolver,
			String resultID) {
        String columnName = Contacts.HAS_PHONE_NUMBER;
        int index = cursor.getColumnIndex(columnName);
        
        // 電話番号がある場合
        String hasNumber = null;
        if( index != -1 ){
        	hasNumber = cursor.getString(index);
        	// HAS_PHONE_NUMBER is read as text and parsed. A value of 0 skips the lookup and
        	// leaves mPhoneNumber as it was, which may be null.
        	if(Integer.parseInt(hasNumber) > 0){
        		// 電話番号一覧の検索（一件とは限らない）
        		Cursor subcursor = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID+" = ?", new String[]{resultID}, null);
        		// The array is sized to the row count and filled in row order. subIndex advances
        		// even when the number column is absent, which leaves that slot null and keeps
        		// each entry lined up with its row.
        		mPhoneNumber = new String[subcursor.getCount()];
        		int subIndex = 0;
        		while(subcursor.moveToNext()){
        			//電話番号の列の位置を取得する。
        			columnName = Phone.NUMBER;
        			int columnIndex = subcursor.getColumnIndex(columnName);
        			if( columnIndex != -1 ){
        				//取得することができた場合は電話番号を設定します。
        				mPhoneNumber[subIndex] = subcursor.getString(columnIndex);
        			}
        			
        			subIndex++;
        		}
        		subcursor.close();
        	}
        }
	}

	private void queryEmailAddress(Cursor cursor, ContentResolver resolver,
			String resultID) {
		String columnName;
		// メールアドレス一覧の検索（一件とは限らない）
		Cursor subcursor = resolver.query(CommonDataKinds.Email.CONTENT_URI, null, CommonDataKinds.Email.CONTACT_ID+" = ?", new String[]{resultID}, null);
		// There is no has-email check as there is for phone numbers, so a contact with no
		// addresses gets an empty array rather than keeping an old value.
		mEmailAddress = new String[subcursor.getCount()];
		int subIndex = 0;
		while(subcursor.moveToNext()){
			//Email の列の位置を取得する。
			columnName = CommonDataKinds.Email.DATA;
			int columnIndex = subcursor.getColumnIndex(columnName);
			if( columnIndex != -1 ){
				//取得することができた場合はEmailの値を設定します。
				mEmailAddress[subIndex] = subcursor.getString(columnIndex);
			}
			
			subIndex++;
		}
		subcursor.close();
	}

	private void queryIconImage(Cursor cursor, ContentResolver resolver,
			String resultID) {
        String columnName = Contacts.PHOTO_ID;
        int index = cursor.getColumnIndex(columnName);
        
        if( index != -1 ){
        	int photoId = cursor.getInt(index);
        	// A PHOTO_ID of 0 means the contact has no photo, so mBitmapIcon keeps its previous
        	// value.
        	if( photoId != 0 ){
        		Uri personUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(resultID));
        		InputStream input = null;
        		try{
        			// openContactPhotoInputStream returns null when there is no photo data, and in
        			// that case nothing is decoded.
        			input = Contacts.openContactPhotoInputStream(resolver, personUri);  
        			if (input != null) {
        				mBitmapIcon = BitmapFactory.decodeStream(input);
        			}
        		}catch(OutOfMemoryError e){
        			// メモリ不足の時はnull
        			e.printStackTrace();
        			// Decoding a large photo can run out of memory. The error is caught so the
        			// pick still completes, just without an icon.
        			mBitmapIcon = null;
        		}finally{
        			// Closing in finally releases the stream on both the success path and the
        			// out-of-memory path.
        			if( input != null ){  
        				try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
        			}
        		}
        	}
        }
	}

	private void queryWebsite(Cursor cursor, ContentResolver resolver,
			String resultID) {
		//Webサイトをまず取得する
		String columnName = Data.DATA1;
		Uri webSiteUri = Data.CONTENT_URI;
		// The Website MIME type is written into the selection as a quoted literal, while the
		// contact ID is bound to the ? placeholder.
		String condition = Data.CONTACT_ID+" = ? "+" and mimetype = "+ "'"+ CommonDataKinds.Website.CONTENT_ITEM_TYPE +"'";
		String[] arguments = new String[] { String.valueOf( resultID ) };
		String[] projection = new String[]{ columnName };
		
   		Cursor subcursor;
		subcursor = resolver.query(webSiteUri, projection, condition, arguments, null);
		mWebsite = new String[subcursor.getCount()];
		int subIndex = 0;
		while (subcursor.moveToNext()) {
			//Webサイトの列の位置を取得する。
			columnName = Data.DATA1;
			int columnIndex = subcursor.getColumnIndex(columnName);
			if( columnIndex != -1 ){
				//取得することができた場合はWebサイトの値を設定します。
				mWebsite[subIndex] = subcursor.getString(columnIndex);
			}
			
			subIndex++;
		}
		subcursor.close();
		
	}

	private void queryAddress(Cursor cursor, ContentResolver resolver,
			String resultID) {

		// Both the contact ID and the postal-address MIME type are bound as arguments, so the
		// contact's rows of other data kinds are left out.
		String condition = Data.CONTACT_ID + " = ?" + " AND " + Data.MIMETYPE + " = ?";
		String[] arguments = new String[] { resultID, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
		Cursor subcursor = resolver.query(Data.CONTENT_URI, null, condition, arguments, null);

		mAddress = new String[subcursor.getCount()];
		int subIndex = 0;
		while (subcursor.moveToNext()) {
			//アドレスの列の位置を取得する。
			String columnName = CommonDataKinds.StructuredPostal.DATA1;
			int columnIndex = subcursor.getColumnIndex(columnName);
			if( columnIndex != -1 ){
				//取得することができた場合は住所の値を設定します。
				mAddress[subIndex] = subcursor.getString(columnIndex);
			}
			
			subIndex++;
		}
		subcursor.close();
	}

	private void queryMemo(Cursor cursor, ContentResolver resolver,
			String resultID) {
		//メモを取得する
		String columnName = Data.DATA1;
		Uri memoUri = Data.CONTENT_URI;
		String condition = Data.CONTACT_ID+" = ? "+" and mimetype = ?";
		String[] arguments = new String[] { String.valueOf( resultID ), Note.CONTENT_ITEM_TYPE };
		String[] projection = new String[]{ columnName };
		
		Cursor subcursor = resolver.query(memoUri, projection, condition, arguments, null);
		// When there are several note rows, each one overwrites mMemo, so the last row returned
		// wins. With no rows, mMemo keeps its prior value.
		while (subcursor.moveToNext()) {
			//メモの列の位置を取得する。
			columnName = Data.DATA1;
			int columnIndex = subcursor.getColumnIndex(columnName);
			if( columnIndex != -1 ){
				//取得することができた場合はメモの値を設定します。
				mMemo = subcursor.getString(columnIndex);
			}
		}
    	subcursor.close();
	}
	
	@Override
	public Uri getContactContentUri(){
		// The URI is built from the stored ID, so it reflects the most recent setResultData call
		// that found an _ID column.
		return Uri.withAppendedPath(Contacts.CONTENT_URI, mID);
	}
	
	@Override
	public String getID(){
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
	 * @return 電話番号の一覧（空の可能性もある）
	 */
    @Override
	public String[] getPhoneNumber() {
		return mPhoneNumber;
	}
	
	/**
	 * @return メールアドレス一覧（空の可能性もある）
	 */
    @Override
	public String[] getEmailAddress() {
		return mEmailAddress;
	}
	
	/**
	 * @return Webサイト（空の可能性もある）
	 */
    @Override
	public String[] getWebsite() {
		return mWebsite;
	}
	
	/**
	 * @return アドレス（空の可能性もある）
	 */
    @Override
	public String[] getAddress() {
		return mAddress;
	}
	
	/**
	 * @return メモ（空の可能性もある）
	 */
    @Override
	public String getMemo() {
		return mMemo;
	}
	
	/**
	 * @return アイコンビットマップ 想定バックグラウンドは白 自分で使い終えたら recycle！（空の可能性もある）
	 */
    @Override
	public Bitmap getBitmapIcon() {
		return mBitmapIcon;
	}
}
