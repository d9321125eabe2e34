/*
 * Query object that DataBaseManager runs to list cocktails joined with user info, optionally
 * filtered by name keywords. The constructor converts the raw search text once. prepareOpen
 * refuses a search whose text is non-empty but yields no usable keyword, and openDatabase also
 * requires canUseUserInfo. getSQL then builds the statement from string resources, with one
 * bracketed LIKE group per keyword.
 */
package jp.co.telvivio.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.co.telvivio.android.dreamcocktaillite.R;

//-------------------------------------------------------------<改行>
//
// ユーザ情報参照カクテルＤＢ
//
//-------------------------------------------------------------<改行>
public class UserInfoQueryCocktailDB extends SelectQueryCocktailDB
{
	//-----------------------------------------<改行>
	//
	// メンバー定数
	//
	//-----------------------------------------<改行>
	private static final int DEFAULT_SQL_BUFFER		= 1024;						// SQL文バッファ数
	
	//-----------------------------------------<改行>
	//
	// メンバー変数
	//
	//-----------------------------------------<改行>
	private String	mSearchName		= "";								// 検索名
	/**
	 * Holds the converted text that getSQL splits into keywords; an empty value selects all
	 * user-info rows.
	 */
	private String  mConvertName	= "";								// 変換検索名


	//------------------------------------------<改行>
	//
	// コンストラクタ
	//
	//------------------------------------------<改行>
	public UserInfoQueryCocktailDB(String inSearchName)
	{
		mSearchName	= inSearchName;
		// 名前文字列の検索ワードを生成する
		mConvertName	= DataBaseManager.getInstance().convertKeyword(mSearchName);
	}
		
	//------------------------------------------<改行>
	//
	// データベースオープン準備
	//
	//------------------------------------------<改行>
	public boolean prepareOpen(Context inContext)
	{
		if(!super.prepareOpen(inContext))
		{
			return false;
		}
		
		// 文字列が無いか、検索できるキーワードが無い場合に、接続失敗にする
		if(mConvertName != null)
		{
			String validateName = DataBaseManager.getInstance().checkKeyword(mConvertName);
			// Example: a search of "!!" that checkKeyword reduces to "" fails the open. An empty
			// search "" passes and lists everything.
			if(validateName.length() == 0 && mSearchName.length() > 0)
			{
				return false;
			}
		}
		
		return true;
	}
	
	//------------------------------------------<改行>
	// データベースオープン
	//------------------------------------------<改行>
	public boolean openDatabase(SQLiteDatabase inDatabase)
	{
		if(!super.openDatabase(inDatabase))
		{
			return false;
		}
		
		// Even after the superclass opens, the query fails when canUseUserInfo returns false.
		return this.canUseUserInfo();
	}
	
	//-------------------------------------------------------------<改行>
	//
	// SQL文生成処理
	//
	//-------------------------------------------------------------<改行>
	public String getSQL()
	{
		StringBuffer sql = new StringBuffer(DEFAULT_SQL_BUFFER);
		Context context = this.getContext();
		
		String[] keywordArray;
		
		// 条件無しの場合
		if(mConvertName.length() == 0)
		{
			// With no keyword, the whole statement is the SQL_USERINFO_ALL resource.
			sql.append(String.format("%s", 			context.getString(R.string.SQL_USERINFO_ALL)));
		}
		else
		{
			// 名前による検索の場合
			sql.append(String.format("%s", 			context.getString(R.string.SQL_USERINFO_WITH_NAME_1)));
			
			String sqlRecipe = context.getString(R.string.SQL_TBLRECIPE);
			
			// 名前文字列はスペースで分割しておく
			keywordArray	= mConvertName.split(" ");
			
			// キーワード検索の文章を配列に登録
			for(String keyword : keywordArray)
			{
				if(keyword.length() == 0)
				{
					continue;
				}
				// SQL文字列リテラル用にシングルクォートをエスケープ
				keyword = keyword.replace("'", "''");
				// Each keyword adds "(tblCocktail.name LIKE '%kw%' OR R.name LIKE '%kw%' OR
				// R.hiragana LIKE '%kw%' OR R.katakana LIKE '%kw%') AND ", where R is
				// SQL_TBLRECIPE. So keywords are ANDed together, any of the four columns may
				// match, and the trailing AND runs straight into SQL_USERINFO_WITH_NAME_2.
				sql.append(String.format("%s%s%s OR ",	"(tblCocktail.name LIKE '%", 	keyword, "%'"));
				sql.append(String.format("%s%s%s%s OR ",sqlRecipe, ".name LIKE '%",		keyword, "%'"));
				sql.append(String.format("%s%s%s%s OR ",sqlRecipe, ".hiragana LIKE '%",	keyword, "%'"));
				sql.append(String.format("%s%s%s%s AND ",sqlRecipe, ".katakana LIKE '%",keyword, "%')"));

			}
			sql.append(String.format("%s", 	context.getString(R.string.SQL_USERINFO_WITH_NAME_2)));
		}
		
		return sql.toString();
	}

}
