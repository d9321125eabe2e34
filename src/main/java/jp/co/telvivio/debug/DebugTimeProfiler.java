/*
 * Measures elapsed milliseconds between start() and a later end(), logging the result through
 * DebugLog; one static start time is shared, so a second start() resets every pending measurement.
 */
package jp.co.telvivio.debug;

/***
 * デバッグ用簡易プロファイラ
 */
public final class DebugTimeProfiler {
	
	// ログタグ
	private static final String TAG_NAME = "TimeProfiler";

	// スタート時間
	private static long mStart = 0;
	
    /***
     * 測定開始
     */
    public static void start( ) {
    	
    	mStart = System.currentTimeMillis( );
    	
    }
    
    /***
     * 測定エンド
     */
    public static void end( ) {
    	
    	long end =  System.currentTimeMillis( );
    	
    	// Without a prior start(), mStart is still 0, so diff is the whole current epoch time.
    	long diff = end - mStart;
    	
		DebugLog.i( TAG_NAME, "Time:" + diff + "ms" );
    	
    }

    /**
     * 測定終了と同時にトレース
     * @param title
     */
    public static void end( String title ) {
    	
    	long end =  System.currentTimeMillis( );
    	
    	long diff = end - mStart;
    	
		// The title replaces the fixed "Time" label, e.g. "load:42ms".
		DebugLog.i( TAG_NAME, title + ":" + diff + "ms" );
    	
    }
    
}
