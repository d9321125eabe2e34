package jp.co.telvivio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Pick and read contacts. showContactPicker starts the picker, the result Intent goes to
 * setResultData, and the getters then return what was fetched. An array getter whose flag was not
 * requested may return null.
 */
public interface ContactPickHelperInterface {
	/** 名前 */
	public static final int QUERY_NAME = 1;
	/** 電話番号 */
	public static final int QUERY_PHONENUMBER = 2;
	/** メールアドレス */
	public static final int QUERY_EMAILADDRESS = 3;
	/** アイコンイメージ */
	public static final int QUERY_ICONIMAGE = 4;
	/** Webサイト */
	public static final int QUERY_WEBSITE = 5;
	/** アドレス */
	public static final int QUERY_ADDRESS = 6;
	/** メモ */
	public static final int QUERY_MEMO = 7;

	/**
	 * コンタクトの選択Activityを呼び出す
	 * @param activity 結果を受け取るActivity（ Activity の onActivityResult にて結果を受け取る）
	 * @param requestCode 呼び出す時に使うID
	 */
	void showContactPicker(Activity activity, int requestCode);

	/**
	 * コンタクトの選択結果のIntentを受け取ってデータを保持する
	 * @param context
	 * @param dataIntent
	 * @param queryFlags 取得したいクエリのフラグが入った配列（nullの場合はすべて取得する）
	 */
	void setResultData(Context context, Intent dataIntent, int[] queryFlags);

	/**
	 * クエリのフラグが入った配列に該当するフラグがあるのかを返す
	 * @param queryFlags フラグの配列
	 * @param flg 検索したいフラグ
	 * @return 含まれていればtrue
	 */
	boolean hasQueryFlag(int[] queryFlags, int flg);

	/**
	 * @return 選択されたコンタクトのコンテントURI
	 */
	Uri getContactContentUri();

	/**
	 * @return 現在スコープに入っているコンタクトのID（未設定の可能性もある）
	 */
	String getID();

	/**
	 * @return 名前
	 */
	String getDisplayName();

	/**
	 * @return 電話番号の一覧（空の可能性もある）
	 */
	String[] getPhoneNumber();

	/**
	 * @return メールアドレス一覧（空の可能性もある）
	 */
	String[] getEmailAddress();

	/**
	 * @return Webサイト（空の可能性もある）
	 */
	String[] getWebsite();

	/**
	 * @return アドレス（空の可能性もある）
	 */
	String[] getAddress();

	/**
	 * @return メモ（空の可能性もある）
	 */
	String getMemo();

	/**
	 * @return アイコンビットマップ 想定バックグラウンドは白 自分で使い終えたらrecycle（空の可能性もある）
	 */
	Bitmap getBitmapIcon();
}
