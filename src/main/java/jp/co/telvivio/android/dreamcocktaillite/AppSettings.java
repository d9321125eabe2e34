/*
 * Shared preference keys, unit codes, alcohol thresholds and the favorite-rank limit used by the
 * list and detail screens.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.content.Context;

//-------------------------------------------------------------<改行>
//
//  アプリケーション設定値
//
//-------------------------------------------------------------<改行>
public class AppSettings
{
    //-----------------------------------------<改行>
    // メンバー定数
    //-----------------------------------------<改行>
    public static final String  SOUND                   = "SOUND";              // SOUND
    public static final String  UNIT                    = "UNIT";              // UNIT
    /**
     * These strings are keys into the default SharedPreferences.
     */
    public static final String  HIDE_AGE_REQUIREMENT    = "HIDE_AGE_REQUIREMENT";  // Hide age requirement message
    
    /**
     * UNIT_ML selects the recipe array; any other stored value shows the ounce array.
     */
    public static final int     UNIT_ML 	= 0;
    public static final int     UNIT_OZ 	= 1;
    
    /**
     * Percentages at or above 30 map to level 3, at or above 15 to level 2, and everything else to
     * level 1.
     */
    public static final float   dAlcoholLevel2	= 15.0f;	// アルコール度Level2のパーセント
    public static final float   dAlcoholLevel3	= 30.0f;	// アルコール度Level3のパーセント
    /**
     * This sets the size of the favorite-star view array in list rows.
     */
    public static final int     dFavoriteRankMax= 3;		// お気に入りランクの最大数
    
    public static final boolean DEFAULT_SOUND   = true;
    public static final boolean DEFAULT_HIDE_AGE_REQUIREMENT = false;
    
    public static int getDefaultUnit(Context context){
    	String strDefaultUnit= context.getString(R.string.UNIT_DEFAULT);
    	// The UNIT_DEFAULT string resource must hold an integer, or parseInt throws
    	// NumberFormatException.
    	return Integer.parseInt(strDefaultUnit);
    }
}
