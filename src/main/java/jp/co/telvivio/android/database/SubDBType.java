package jp.co.telvivio.android.database;

/**
 * サブDB名
 * 
 */
public enum SubDBType {
	/** ベース */
	kBase,
	
	/** テイスト */
	kTaste,
	
	/** 色 */
	kColor,
	
	/** イメージ */
	kImage
}
