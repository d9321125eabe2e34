/*
 * Chooses the contact picker helper that suits the running Android version.
 */
package jp.co.telvivio.android.util;

import android.os.Build;

public class ContactPickFactory {
	/**
	 * 現在のSDKがeclair（Android 2.0）以上かどうかを判断する
	 * @return eclair以上の場合はtrue
	 */
	private static boolean isEclairOrLater() {
	  String  strVersion = Build.VERSION.SDK;
	  // Build.VERSION.SDK is the API level as a string; it is parsed and compared with ECLAIR,
	  // which is level 5.
	  return Integer.parseInt(strVersion) >= Build.VERSION_CODES.ECLAIR;
	}
	
	/**
	 * 現在のSDKのバージョンに合わせたコンタクト選択補助クラスの作成
	 * @return コンタクト選択補助クラス
	 */
	public static ContactPickHelperInterface create(){
		return isEclairOrLater() ?	
				// SDKがEclair (level 5) 以上ならばContactsContractを使う
				new ContactPickHelper() : 
				// そうでなければ旧バージョン用を使う
				new ContactPickHelperOld();
	}
}
