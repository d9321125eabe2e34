package jp.co.telvivio.android.dreamcocktaillite;

//-------------------------------------------------------------<改行>
//
//  アプリケーション Intent パラメータ
//
//-------------------------------------------------------------<改行>
public class AppIntent
{
    //-----------------------------------------<改行>
    // メンバー定数
    //-----------------------------------------<改行>
    /**
     * Intent extra keys. DetailSwitcherActivity reads ID with a default of 0 and treats 0 as no
     * cocktail.
     */
    public static final String  ID              = "ID";                     // ID
    public static final String  FAVORITE        = "FAVORITE";               // FAVORITE
}
