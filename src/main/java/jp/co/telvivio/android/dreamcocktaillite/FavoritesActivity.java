/*
 * Favorites screen built on NameSearchActivity. It overrides that activity's hooks with its own
 * screen name, caption, layout, a user-info query for both the initial and the filtered list,
 * star-level sections, and no index control.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import jp.co.telvivio.android.database.Cocktail;
import jp.co.telvivio.android.database.DataBaseManager;
import jp.co.telvivio.android.database.QueryCocktailDB;
import jp.co.telvivio.android.database.UserInfoQueryCocktailDB;

//-------------------------------------------------------------<改行>
//
//お気に入り一覧
//
//-------------------------------------------------------------<改行>
public class FavoritesActivity extends NameSearchActivity
{


	//-----------------------------------------<改行>
	//
	// 初期化
	//
	//-----------------------------------------<改行>
	public void onCreate(Bundle savedInstanceState)
	{

		// Everything else is handled by NameSearchActivity.
		super.onCreate(savedInstanceState);

	}
	
	// サブクラスにおいて、動的にスクリーン名を指定する場合には、当メソッドをオーバーライドします
	public void sendScreenAnalytics(){
		CocktailApplication application = (CocktailApplication) getApplication();
		Tracker tracker = application.getDefaultTracker();
		// Reports this screen as "Favorites" rather than the parent screen's name.
		tracker.setScreenName("Favorites");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

    //-------------------------------------------------<改行>
    //
    // 抽象メソッド表示内容を変更した場合には、サブクラスでオーバーライド
    //
    //-------------------------------------------------<改行>
    // キャプションセット
    protected void setCaption()
    {
        TextView textName   = (TextView)this.findViewById(R.id.textViewName);
        // The caption text comes from R.string.TITLE_FAVORITES.
        textName.setText(R.string.TITLE_FAVORITES);           // お気に入りキャプション
    }
    
    // コンテンツビューID取得
    protected int getContentViewID()
    {
        // This screen reuses the name-search layout.
        return R.layout.namesearch;
    }
    
    // 初期データリスト生成
    protected ArrayList<Cocktail> InitCocktailList()
    {
        // コマンドチェインの実行準備
        UserInfoQueryCocktailDB commandChain    = new UserInfoQueryCocktailDB("");
        
        // コマンドチェインの実行
        ArrayList<Cocktail> cocktailList = DataBaseManager.getInstance().selectDatabase(this, commandChain);
        
        return cocktailList;
    }
    
    // コマンドチェンジ生成
    protected QueryCocktailDB createQueryDatabaseFromChangeText(String changeText)
    {
        // Each changed text builds a new query object, so the keywords are converted and checked
        // again each time.
        return new UserInfoQueryCocktailDB(changeText);
    }
    
    // セクションファクトリ生成
    protected SectionListInterface<Cocktail> createSectionListInterface()
    {
        // Groups rows by favorite level rather than by name.
        return new FavoriteSection();
    }
    
    // インデックス表示有無
    protected boolean hasIndexControl()
    {
        // Returns false, so this screen has no index control.
        return false;
    }
    
}
