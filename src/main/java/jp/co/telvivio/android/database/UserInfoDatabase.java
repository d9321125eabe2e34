/*
 * Stores per-cocktail user data in its own SQLite file: the favorite level of each cocktail
 * number, plus a one-row version table. createUserInfoDataBaseIfNeeds reads the stored version and
 * keeps the file only when major is above 0; otherwise it deletes the file and rebuilds the schema
 * through createUserInfoDataBase. writeUserInfoData inserts or updates one favorite, and
 * resetUserInfoAllData zeroes every favorite. Both return false when the file is missing, so
 * creation has to run first. Each method opens its own database through a new helper and closes it
 * before returning. The only shared state is the context, which is used to resolve the file path.
 */
package jp.co.telvivio.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

//-------------------------------------------------------------<改行>
public class UserInfoDatabase
{
	//-----------------------------------------<改行>
	// メンバー定数
	//-----------------------------------------<改行>
	private static final int	dUserInfoDBVersion_Major	= 1;						// DBバージョン(メジャー)
	/**
	 * The major value is written into tblVersion at creation. createUserInfoDataBaseIfNeeds keeps
	 * an existing file only when its stored major is above 0, so with 1 here a freshly built file
	 * is kept on later runs.
	 */
	private static final int	dUserInfoDBVersion_Minor	= 0;						// DBバージョン(マイナー)
	/**
	 * The same name goes to getDataBaseFile for the existence checks and to every helper, so the
	 * checked path and the opened database share one name.
	 */
	private final static String	dUserInfoDataBaseName		= "userInfoDB.sql";			// ユーザ情報のDBファイル名
	
	
	//-----------------------------------------<改行>
	//
	// メンバー変数
	//
	//-----------------------------------------<改行>
	private  Context	mContext	= null;				// コンテキスト


	//------------------------------------------<改行>
	//
	// コンストラクタ
	//
	//------------------------------------------<改行>
	public UserInfoDatabase(Context inContext)
	{
		// Every method builds paths and helpers from this context, so it must be non-null before
		// any other call.
		mContext = inContext;
	}

	//------------------------------------------<改行>
	//
	// 内部DBに別DBのアタッチ処理
	//
	// inDatabase	DBクラスインスタンス
	//
	//------------------------------------------<改行>
	public boolean attachUserInfoDataBase(SQLiteDatabase inDataBase)
	{
		// DBファイルパス取得
		String dataBaseFile = getDataBaseFile();
		// ret stays false when the file is absent, and inDataBase is then left untouched.
		boolean ret = false;
		
		// DB存在有無をチェック
		File dbFile			= new File(dataBaseFile);
		if(!dbFile.exists())
		{
			// 存在しない場合
			ret				= false;
		}
		else
		{
			// 存在する場合
			ret				= true;
			// ユーザ情報のDBファイルアタッチ
			String userInfoAttachSql	= String.format("ATTACH DATABASE \"%s\" AS userInfo", dataBaseFile);
			// After this, SQL run on inDataBase can reach the user tables as userInfo.tblUserInfo
			// and userInfo.tblVersion. A failing ATTACH throws from execSQL instead of returning
			// false.
			inDataBase.execSQL(userInfoAttachSql);
		}
		
		return ret;
	}


	//------------------------------------------<改行>
	//
	// ユーザ情報DB生成
	//
	// inDataBasePath	ユーザ情報DBファイルパス
	//
	//------------------------------------------<改行>
	public boolean createUserInfoDataBase(String inDataBasePath)
	{
		// DB生成
		CocktailDataBaseHelper _userInfoDBHelper;
		SQLiteDatabase db;
		boolean ret = true;						// 実処理成功可否フラグ
		
		_userInfoDBHelper	= new CocktailDataBaseHelper(mContext,dUserInfoDataBaseName);
		// Opens the file named by dUserInfoDataBaseName for writing.
		db					= _userInfoDBHelper.getWritableDatabase();
		
		// CREATE SQL文の配列へ登録
		String sqlArray[] = 
		{
			// バージョンテーブル作成
			"CREATE TABLE tblVersion(major INTEGER, minor INTEGER)",
			// 初期バージョン登録
			String.format("INSERT INTO tblVersion VALUES(%d,%d)", dUserInfoDBVersion_Major,dUserInfoDBVersion_Minor),
			// ユーザ情報テーブル作成
			"CREATE TABLE tblUserInfo(No INTEGER, favorite INTEGER, PRIMARY KEY (No))",
		};
		// DB生成
		for(String sql : sqlArray)
		{
			// The three statements run in order: version table, one row (1,0), then tblUserInfo
			// keyed by No. CREATE TABLE has no IF NOT EXISTS, so the tables must not exist yet;
			// createUserInfoDataBaseIfNeeds deletes an old file before calling here.
			db.execSQL(sql);
		}

		// The database is closed here, so callers reopen through their own helper.
		db.close();
		
		// 実処理失敗の場合
		if(ret == false)
		{
			// ユーザ情報のDBファイルチェック
			File dbFileUserInfo = new File(inDataBasePath);
			if(dbFileUserInfo.exists())
			{
				// ユーザ情報のDBファイルが存在する場合には削除
				dbFileUserInfo.delete();
			}
			
		}
		
		
		return ret;
	}
	
	//------------------------------------------<改行>
	//
	// ユーザ情報DB生成
	//
	//------------------------------------------<改行>
	public boolean createUserInfoDataBaseIfNeeds()
	{
		// The method gives back whatever createUserInfoDataBase returns, or true when an existing
		// file with major above 0 is kept.
		boolean ret = true;						// 成功可否フラグ
		
		// ユーザ情報のDBファイルパスを取得
		String dataBaseFile = getDataBaseFile();
		
		// ファイルの存在を確認
		File dbFile = new File(dataBaseFile);
		if(dbFile.exists() == true)
		{
			// DBヘルパー生成
			CocktailDataBaseHelper _userInfoDBHelper;
			SQLiteDatabase db;
			int major = 0;
			int minor = 0;
		
			_userInfoDBHelper = new CocktailDataBaseHelper(mContext,dUserInfoDataBaseName);
			// The file is opened read-only just to check its version.
			db = _userInfoDBHelper.getReadableDatabase();
			
			// テーブル取得
			Cursor tblVersion = db.rawQuery("SELECT * FROM tblVersion", null);
			// カーソルを一番始めに合わせる。テーブルには1行のみ存在
			boolean hasRow = tblVersion.moveToFirst();
			// The loop reads every row and keeps the last one. For the single row written at
			// creation this gives major 1 and minor 0. An empty table leaves major at 0, which
			// forces a rebuild.
			for(int i = 0; i < tblVersion.getCount(); i++)
			{
				major	= tblVersion.getInt(0);
				minor	= tblVersion.getInt(1);
				hasRow = tblVersion.moveToNext();
				if(hasRow == false)
				{
					break;
				}
			}
			tblVersion.close();
			db.close();
			
			// メジャーバージョンが0のもの、都度作成する
			if(major > 0)
			{
				// For example, a stored (1,0) keeps the file and its favorites, and nothing is
				// recreated.
				return ret;
			}
			try
			{
				// ユーザ情報のDBファイルが存在する場合には削除
				dbFile.delete();
			}catch(SecurityException	msg)
			{
				// A SecurityException from delete is only printed, and creation still goes ahead.
				msg.printStackTrace();
			}
		}
		
		// This point is reached when the file was absent or its stored major was 0.
		ret = this.createUserInfoDataBase(dataBaseFile);
		
		return ret;
	}




	//------------------------------------------<改行>
	//
	// データ保存
	//
	//------------------------------------------<改行>
	public boolean writeUserInfoData(UserInfo inUserInfo)
	{
		// DBファイルパス取得
		String dataBaseFile = getDataBaseFile();
		// It stays false for a non-positive type or number, or a missing file; in those cases no
		// database is opened.
		boolean ret = false;			// 成功可否フラグ
		// 異常チェック
		int dataType	= inUserInfo.getDatatype();
		int number		= inUserInfo.getNumber();
		if(dataType <= 0)
		{
			return ret;
		}
		if(number <= 0)
		{
			return ret;
		}
		
		// DBファイルの存在確認
		File dbFileUserInfo = new File(dataBaseFile);
		
		if(dbFileUserInfo.exists() == false)
		{
			// DBファイルが存在しない場合
			return ret;
		}
		
		// DBヘルパー生成
		CocktailDataBaseHelper _userInfoDBHelper;
		SQLiteDatabase db;
		
		_userInfoDBHelper = new CocktailDataBaseHelper(mContext,dUserInfoDataBaseName);
		// One writable handle is used both for the existence lookup and for the write, and it is
		// closed at the end.
		db = _userInfoDBHelper.getWritableDatabase();
		
		// 該当データが存在するかチェックする
		boolean hasDataRecord = hasFoundNumber(db,number);

		// SQL文生成
		String writeDataSql		= "";
		
		// データタイプ毎にデータ保存処理分け
		switch(dataType)
		{
		// お気に入りの場合
		case UserInfo.kFavorite:
			// データが有れば更新、無ければ挿入
			if(hasDataRecord == true)
			{
				// UPDATE SQL文生成
				writeDataSql = String.format("UPDATE tblUserInfo SET favorite=%d WHERE No=%d",
						inUserInfo.getData(), number);
			}
			else
			{
				// INSERT SQL文生成
				writeDataSql = String.format("INSERT INTO tblUserInfo VALUES(%d,%d)",
						number,inUserInfo.getData());
			}
			// Example with number 12 and data 3. If the row exists, the SQL is "UPDATE tblUserInfo
			// SET favorite=3 WHERE No=12". If not, it is "INSERT INTO tblUserInfo VALUES(12,3)".
			// The argument order differs between the two formats.
			break;
			
		// Any other type leaves writeDataSql empty, so no statement runs and the method returns
		// false. The assert only fires when assertions are enabled.
		default:
			// 想定されるデータではない場合
			assert(false);
			break;
		}
		
		// SQL文実行
		if(writeDataSql.length() > 0)
		{
			// ret becomes true once a statement is issued. The loop walks the cursor and sets ret
			// back to false only if moveToNext stops before getCount rows.
			ret = true;
			// カーソル（表形式の塊）取得
			Cursor cursor = db.rawQuery(writeDataSql, null);
	
			boolean hasRow = true;
	
			for(int i = 0; i < cursor.getCount(); i++)
			{
				hasRow = cursor.moveToNext();
				if(hasRow == false)
				{
					ret = false;
					break;
				}
			}
			
			cursor.close();
		}
		
		// The database is closed on every path that opened it.
		db.close();
		
		return ret;
	}
	
	//------------------------------------------<改行>
	//
	// 全データリセット
	//
	//------------------------------------------<改行>
	public boolean resetUserInfoAllData(int inDataType)
	{
		// It returns false for a non-positive type or a missing file, before any database is
		// opened.
		boolean ret = false;			// 成功可否フラグ
		
		// DBファイルパス取得
		String dataBaseFile = getDataBaseFile();

		if(inDataType <= 0)
		{
			return ret;
		}
		
		// DBファイルの存在確認
		File dbFileUserInfo = new File(dataBaseFile);
		
		if(dbFileUserInfo.exists() == false)
		{
			// DBファイルが存在しない場合
			return ret;
		}
		
		// DBヘルパー生成
		CocktailDataBaseHelper _userInfoDBHelper;
		SQLiteDatabase db;
		
		_userInfoDBHelper = new CocktailDataBaseHelper(mContext,dUserInfoDataBaseName);
		db = _userInfoDBHelper.getWritableDatabase();

		String resetAllSQL = null;
		
		// データタイプ毎にデータ保存処理分け
		switch(inDataType)
		{
		// お気に入りの場合
		case UserInfo.kFavorite:
			// リセットSQL文生成
			resetAllSQL	= "UPDATE tblUserInfo SET favorite=0";
			// Every row keeps its No but gets favorite 0, so the rows stay in the table.
			break;
			
		default:
			// 想定されるデータではない場合
			assert(false);
			break;
		}

		// resetAllSQL stays null for an unknown type, which skips execution and returns false.
		if(resetAllSQL != null)
		{
			ret = true;
			// カーソル（表形式の塊）取得
			Cursor cursor = db.rawQuery(resetAllSQL, null);

			boolean hasRow = true;
	
			for(int i = 0; i < cursor.getCount(); i++)
			{
				hasRow = cursor.moveToNext();
				if(hasRow == false)
				{
					ret = false;
					break;
				}
			}
			
			cursor.close();
		}

		db.close();

		return ret;
	}	

	//------------------------------------------<改行>
	//
	// ユーザ情報DBのファイルパス取得
	//
	//------------------------------------------<改行>
	private String getDataBaseFile()
	{
		// getDatabasePath gives the file under the app's database directory, and this is the path
		// every existence check uses.
		return mContext.getDatabasePath(dUserInfoDataBaseName).getPath();
	}
	
	//------------------------------------------<改行>
	//
	// 該当データ有無チェック
	//
	//------------------------------------------<改行>
	private boolean hasFoundNumber(SQLiteDatabase inDataBase , int inNumber)
	{
		boolean ret = false;		// 検索結果
		
		// The number is formatted straight into the SQL as an integer.
		String sql	= String.format("SELECT * FROM tblUserInfo WHERE No=%d", inNumber);
		
		Cursor cursor	= inDataBase.rawQuery(sql, null);
		// 一件のみ
		boolean hasRow = cursor.moveToFirst();
		if(hasRow == true)
		{
			int compareNumber	= cursor.getInt(0);
			if(compareNumber == inNumber)
			{
				// True only when the first row's column 0 (No) equals inNumber. Since No is the
				// primary key, at most one row can match.
				ret	= true;
			}
		}
		// The cursor is closed, but the database stays open for the caller.
		cursor.close();
		
		return ret;
	}
}
