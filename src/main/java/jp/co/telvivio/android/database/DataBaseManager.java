/*
 * Runs cocktail searches and reads the small lookup tables. selectDatabase drives a
 * QueryCocktailDB through prepareOpen, openDatabase, getSQL, callbackExec per row and
 * closeDatabase, collecting one Cocktail per row; selectSubDatabase turns a lookup table into
 * CocktailItem pairs. convertKeyword and checkKeyword normalise search text for
 * NameSelectQueryCocktailDB.
 */
package jp.co.telvivio.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.telvivio.android.dreamcocktaillite.R;

public class DataBaseManager {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static DataBaseManager sSharedDatabaseManager = new DataBaseManager();
	
	private DataBaseManager() {
	}
	
	public static DataBaseManager getInstance() {
		return sSharedDatabaseManager;
	}
	
	/**
	 * 検索
	 * @param context
	 * @param queryDB
	 * @return
	 */
	public ArrayList<Cocktail> selectDatabase(Context context, QueryCocktailDB queryDB) {
		ArrayList<Cocktail> cocktailArray = null;
		// When the query declines, an empty list comes back and no database is opened.
		if (queryDB.prepareOpen(context) == false) {
			cocktailArray = new ArrayList<Cocktail>();
		} else {
			CocktailDataBaseHelper helper = new CocktailDataBaseHelper(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			// Must run before getSQL: the select queries decide here whether the user-info columns
			// can be used.
			queryDB.openDatabase(db);

			String fullSQL = queryDB.getSQL();
			// With an empty SQL string no query runs and cocktailArray stays null, so callers get
			// null here but an empty list when prepareOpen returns false.
			if (fullSQL.length() > 0) {
				Cursor cursor = db.rawQuery(fullSQL, null);
				cocktailArray = execSQL(cursor, queryDB);
				cursor.close();
			}

			queryDB.closeDatabase(db);

			db.close();
		}

		return cocktailArray;
	}
	

	private ArrayList<Cocktail> execSQL(Cursor inStatement, QueryCocktailDB queryDB) {
		int dbCount = inStatement.getCount();
		ArrayList<Cocktail> cocktailArray = new ArrayList<Cocktail>(dbCount);
	    
	    inStatement.moveToFirst();
		for( int i=0; i<dbCount; i++) {
			Cocktail cocktail = new Cocktail();
			// A false return stops the scan: rows already added are kept and the current Cocktail
			// is dropped.
			if (!queryDB.callbackExec(inStatement, cocktail)) {
				break;
			}
			
			cocktailArray.add(cocktail);
		    
		    inStatement.moveToNext();
		}
		
	    return cocktailArray;
	}
	
	public static final int kUserInfoType_Favorite = 1;
	/**
	 * サブDBの取得
	 * 
	 * @param inDatabaseType ベース(kBase) or テイスト(kTaste) or 色(kColor) or イメージ(kImage)
	 * @return サブDBのCocktailItemの配列
	 */
	public ArrayList<CocktailItem> selectSubDatabase(Context context, SubDBType inDatabaseType) {
		ArrayList<CocktailItem> array = new ArrayList<CocktailItem>();
		
	    int index1  = 0;
	    int index2 = 0;
	    String tableName = null;
	    // All four lookup tables read columns 0 and 1 for id and name; only the table name
	    // differs. Example: kTaste gives tableName tblTaste.
	    switch (inDatabaseType) {
	    case kBase:
	        index1 		= CocktailDBColumn.kBase_PrimaryID;
	        index2 	    = CocktailDBColumn.kBase_Name;
	        tableName 	= "tblBase";
	        break;
	    case kTaste:
	        index1 		= CocktailDBColumn.kTaste_PrimaryID;
	        index2 		= CocktailDBColumn.kTaste_Name;
	        tableName 	= "tblTaste";
	        break;
	    case kColor:
	        index1 		= CocktailDBColumn.kColor_PrimaryID;
	        index2 		= CocktailDBColumn.kColor_Name;
	        tableName 	= "tblColor";
	        break;
	    case kImage:
	        index1 		= CocktailDBColumn.kImage_PrimaryID;
	        index2 		= CocktailDBColumn.kImage_Name;
	        tableName 	= "tblImage";
	        break;

	    default:
	    	assert(false);
	    }

	    CocktailDataBaseHelper helper = new CocktailDataBaseHelper(context);
	    SQLiteDatabase db = helper.getWritableDatabase();

	    // The statement is the SQL_CONDITION resource text, a space, then the table name.
	    String sql 	= String.format("%s %s", context.getString(R.string.SQL_CONDITION), tableName);
	    Cursor cursor 	= db.rawQuery(sql,null);
	    cursor.moveToFirst();
	    
		for( int i=0; i<cursor.getCount(); i++) {
	        int primaryKey = cursor.getInt(index1);
	        String name = cursor.getString(index2);
	        array.add(new CocktailItem(primaryKey, name));

	        cursor.moveToNext();
		}
	    cursor.close();
		
	    db.close();
	    
	    return array;
	}

	/**
	 * キーワード文字を変換する
	 * 
	 * @param inKeyword
	 *            変換するキーワード
	 * @return 変換後のキーワード。入力がnullの時null
	 */
	public String convertKeyword(String inKeyword) {
		String convertString = null;
		if (inKeyword != null) {
			convertString = inKeyword;
			// replaceAll reads a regular expression, but every pattern here is a plain character.
			// The full-width space turns into an ASCII space so NameSelectQueryCocktailDB splits
			// words on it.
			convertString = convertString.replaceAll("　", " ");
			convertString = convertString.replaceAll("＆", "");
			convertString = convertString.replaceAll("&", "");
			convertString = convertString.replaceAll("・", "");
			convertString = convertString.replaceAll("･", "");
			// Both apostrophe forms become two ASCII apostrophes so a quote in the keyword stays
			// inside the SQL string literal.
			convertString = convertString.replaceAll("'", "''");
			convertString = convertString.replaceAll("’", "''");
			
			/*
			 * ぁぃぅぇぉっゃゅょ => あいうえおつやゆよ
             * ァィゥェォッャュョ => アイウエオツヤユヨ
			 */
			String[][] compareHiragana = {
					{"ぁ", "あ"}, 
					{"ぃ", "い"}, 
					{"ぅ", "う"}, 
					{"ぇ", "え"}, 
					{"ぉ", "お"}, 
					{"っ", "つ"},
					{"ゃ", "や"},
					{"ゅ", "ゆ"},
					{"ょ", "よ"}
			};
			String[][] compareKatakana = {
					{"ァ", "ア"}, 
					{"ィ", "イ"}, 
					{"ゥ", "ウ"}, 
					{"ェ", "エ"}, 
					{"ォ", "オ"}, 
					{"ッ", "ツ"},
					{"ャ", "ヤ"},
					{"ュ", "ユ"},
					{"ョ", "ヨ"}
			};
			// Covers the nine pairs of each table, folding small kana into full-size ones.
			// Example: "ジン・トニック" loses the middle dot, then ッ becomes ツ, giving "ジントニツク".
			for (int i=0; i<=8; i++) {
				convertString = convertString.replaceAll(compareHiragana[i][0], compareHiragana[i][1]);
				convertString = convertString.replaceAll(compareKatakana[i][0], compareKatakana[i][1]);
			}
		}

		return convertString;
	}
	
	/**
	 * キーワードの文字チェックをする
	 * 
	 * @param inKeyword
	 *            チェックするキーワード
	 * @return チェック後のキーワード。入力がnullの時null
	 */
	public String checkKeyword(String inKeyword) {
		String checkString = null;
		if (inKeyword != null) {
			checkString = inKeyword;
			// Removes ASCII spaces and the LIKE wildcards % and _. An empty result means nothing
			// searchable is left; for example "% _" becomes "".
			checkString = checkString.replaceAll(" ", "");
			checkString = checkString.replaceAll("%", "");
			checkString = checkString.replaceAll("_", "");
		}

		return checkString;
	}
}
