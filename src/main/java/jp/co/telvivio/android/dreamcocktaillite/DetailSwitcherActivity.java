/*
 * Shows a single cocktail chosen by the integer ID in the launching intent. onCreate loads an ad
 * if the layout has one, reports the screen view, fetches the cocktail through
 * SelectIDQueryCocktailDB, and gives it to SubViewAdapter. The adapter feeds a FlickGallery three
 * pages: glass image, details and materials. onResume refits the name text, and onDestroy releases
 * the adapter and gallery listeners before the superclass runs.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import jp.co.telvivio.android.database.Cocktail;
import jp.co.telvivio.android.database.DataBaseManager;
import jp.co.telvivio.android.database.SelectIDQueryCocktailDB;
import jp.co.telvivio.customui.FlickGallery;
import jp.co.telvivio.customui.ResizeTextView;

public class DetailSwitcherActivity
    extends      Activity
    implements   AdapterView.OnItemSelectedListener
{
    /**
     * Set once in onCreate and read by the title and gallery pages; onDestroy sets it back to
     * null.
     */
    private Cocktail mCocktail;                                         // 表示中のカクテルオブジェクト

	protected void onResume(){
		super.onResume();

		// カクテル名の文字サイズを表示幅に合わせる
		ResizeTextView textName    = (ResizeTextView)findViewById(R.id.textViewName);
		// This runs each time the screen resumes, after onCreate has set the name text.
		textName.setFitTextSize();
	}

	protected void onPause(){
		super.onPause();
	}

    //-------------------------------------------------------------------<改行>
    //
    // オーバーライドメソッド（イベント処理）
    //
    //-------------------------------------------------------------------<改行>
    // 初期化
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // レイアウト設定
        setContentView(R.layout.detailswitcher);
        // 広告の表示
        AdView adView = (AdView)findViewById(R.id.adView);
        // Layouts without an AdView skip ad loading.
        if (adView != null) {
        	// Google AdMobの広告枠のコントロールを初期化
			AdRequest request = new AdRequest.Builder().build();
        	adView.loadAd(request);
        }

        // スクリーンネームを送信する
		CocktailApplication application = (CocktailApplication) getApplication();
		Tracker tracker = application.getDefaultTracker();
		tracker.setScreenName("Detail");
		// A screen view named "Detail" is sent on every creation.
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
        
        // idの受け取り
        int id = getIntent().getIntExtra(AppIntent.ID,0);
        
        // カクテルオブジェクトの一件選択
        
        if(id == 0)
        {
            // 0 is the value getIntExtra returns when the ID extra is missing. In that case no
            // gallery or name is set up and mCocktail stays null.
            assert(false);
        }
        else
        {
            // 選定用IDの配列を生成
            int[] selectIDArray = new int[1];
            // The query takes an array, so the single ID is wrapped in one.
            selectIDArray[0] = id;
            
            // コマンドチェインの実行準備
            SelectIDQueryCocktailDB commandChain    = new SelectIDQueryCocktailDB(selectIDArray);
            
            // コマンドチェインの実行
            ArrayList<Cocktail> cocktailList = DataBaseManager.getInstance().selectDatabase(getApplicationContext(), commandChain);
            
            // 取得したカクテルを変数保持しておく
            mCocktail   = cocktailList.get(0);
            
            // ギャラリービューの生成
            SubViewAdapter adapter = new SubViewAdapter(this);
            // ビューにカクテルオブジェクトを配置
            adapter.setCocktail(mCocktail);
            
            // ビューにギャラリーを生成
            FlickGallery cocktailGallery   = (FlickGallery)findViewById(R.id.cocktailGallery);
            // The adapter must have its cocktail before it is attached, since pages read mCocktail
            // as they are built.
            cocktailGallery.setAdapter(adapter);
            // The gallery now calls onItemSelected and onNothingSelected, which do nothing.
            cocktailGallery.setOnItemSelectedListener(this);
            
            // リソースビューからカクテル名ビューを取得する
            TextView textName   = (TextView)findViewById(R.id.textViewName);
            // カクテル名を表示
            textName.setText(mCocktail.getName());
            
        }
        
    }

    // 選択したリストのオブジェクト送り
    public void onItemSelected(AdapterView<?> parent,View view,int position,long id)
    {
        // 特にイベント処理なし       
    }   
    public void onNothingSelected(AdapterView<?> parent)
    {
        // 対象ガクテルがない場合    
    }   
    
    // 後処理
    protected void onDestroy()
    {
    	// ギャラリービューアイテムの削除
    	FlickGallery    cocktailGallery   = (FlickGallery)findViewById(R.id.cocktailGallery);
    	// The gallery is null-checked, since findViewById can return null here. Its adapter is
    	// cleaned and then detached together with the listener, before super.onDestroy.
    	if(cocktailGallery != null) {
	    	SubViewAdapter adapter = (SubViewAdapter)cocktailGallery.getAdapter();
	    	if(adapter != null) {
	    		adapter.cleanUp();
	    	}
			cocktailGallery.setAdapter(null);
			cocktailGallery.setOnItemSelectedListener(null);
    	}
    	
    	// カクテルオブジェクトの解放
    	mCocktail   = null;
		
        super.onDestroy();
    }
    
    //------------------------------------------------------------------<改行>
    //
    // 内部クラス
    // アダプタークラス
    //
    //------------------------------------------------------------------<改行>
    public class SubViewAdapter extends BaseAdapter
    {
        //-----------------------------------------------<改行>
        //
        // メンバー変数
        //
        //-----------------------------------------------<改行>
        private Context         mContext                = null;         // コンテキストポインタ 

        private LayoutInflater  mLayoutInflater         = null;         // インフレータポインタ
        
        /**
         * The page order in the gallery is index 0 glass, 1 details, 2 materials, and getCount is
         * the length of this array.
         */
        private Integer[]       mSubViewIds             = 
        {
                R.layout.glassview,
                R.layout.detailview,
                R.layout.materialview,
        };
        
        /**
         * setCocktail must be called before any page is built.
         */
        private Cocktail        mCocktail               = null;         // カクテルオブジェクト
        
        //-----------------------------------------------<改行>
        //
        // コンストラクタ
        //
        //-----------------------------------------------<改行>
        public SubViewAdapter(Context context)
        {
            mContext = context;
            mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        //-----------------------------------------------<改行>
        //
        // アーダプター用メソッド
        //
        //-----------------------------------------------<改行>
        
        // データサイズの取得
        public int getCount()
        {
            // The count is always 3, one per layout above.
            return mSubViewIds.length;
        }

        // データの取得
        public Object getItem(int position)
        {
            // データ位置をそのまま返す
            return position;
        }

        // データ位置からインデックス値取得
        public long getItemId(int position)
        {
            // データの数値そのものがID。
            return position;
        }

        // データ位置からビューの生成
        public View getView(int position,View convertView,ViewGroup parent)
        {
            // Initialisation runs only when a page is inflated; a non-null convertView is returned
            // as given.
            if(convertView == null)
            {
                // レイアウトから生成
                convertView = mLayoutInflater.inflate(mSubViewIds[position], null);
                
                // The layout id picks which init method fills the new page.
                switch(mSubViewIds[position])
                {
                case R.layout.glassview:
                    // グラスビューの場合
                    // グラスビューの生成
                    initGlassView(convertView);
                    break;
                    
                case R.layout.detailview:
                    // 詳細のビューの場合
                    initDetailView(convertView);
                    break;
                    
                case R.layout.materialview:
                    // 材料のビューの場合
                    initMaterialView(convertView);
                    break;
                }
            }
            return convertView;
        }
        
        // カクテルオブジェクトセット
        public void setCocktail(Cocktail cocktailObject)
        {
            mCocktail   = cocktailObject;
        }
        
        //-------------------------------------------<改行>
        //
        //  プライベートメソッド
        //
        //-------------------------------------------<改行>
        private void    initGlassView(View view)
        {
            // Example: key 7 looks up "pkg:drawable/cocktail_7". If the lookup returns 0,
            // cocktail_1 is shown instead.
            String packageString = getPackageName() + ":drawable/" + "cocktail_";
            packageString += mCocktail.getPrimaryKey();
            int resId = getResources().getIdentifier(packageString,null,null);
            ImageView cocktailImage = (ImageView)view.findViewById(R.id.cocktailImageView);
            if(resId == 0)
            {
                // リソースがない場合
                cocktailImage.setImageResource(R.drawable.cocktail_1);
            }
            else
            {
                cocktailImage.setImageResource(resId);
            }
        }
        
        // 詳細データの生成
        private void    initDetailView(View view)
        {
            // 各TextViewを取得する
            TextView    baseTextView    = (TextView)view.findViewById(R.id.baseTextView);
            TextView    tasteTextView   = (TextView)view.findViewById(R.id.tasteTextView);
            ImageView   alcLevelImageView   = (ImageView)view.findViewById(R.id.glassImageView);
            TextView    imageTextView   = (TextView)view.findViewById(R.id.imageTextView);
            
            // データの反映作業
            baseTextView.setText(mCocktail.getBaseName());
            tasteTextView.setText(mCocktail.getTasteName());
            
            // This uses the same 15 and 30 thresholds as the list adapter, but with the
            // "recipealclevel_" drawable prefix.
            int alclevel = 1;           // アルコール度
            // アルコール度
            if(mCocktail.getPercentage() >= AppSettings.dAlcoholLevel3)
            {
                alclevel = 3;
            }
            else if(mCocktail.getPercentage() >= AppSettings.dAlcoholLevel2)
            {
                alclevel = 2;
            }
            
            // イメージ
            StringBuilder imageListName   = new StringBuilder();
            // Every image entry is followed by the system line separator, so the text ends with
            // one.
            int imageNum = mCocktail.getImageArray().length;
            for(int iii=0 ; iii<imageNum ; iii ++)
            {
                imageListName.append(mCocktail.getImageArray()[iii]);
                imageListName.append(System.getProperty("line.separator"));
            }
            imageTextView.setText(imageListName);
            // アルコール度
            String packageString = getPackageName() + ":drawable/" + "recipealclevel_";
            packageString += alclevel;
            int resId = getResources().getIdentifier(packageString,null,null);
            alcLevelImageView.setImageResource(resId);
        }
 
        
        // 材料のデータ生成処理
        private void    initMaterialView(View view)
        {
            // 技術名表示
            TextView    technicTextView = (TextView)view.findViewById(R.id.technicTextView);
            technicTextView.setText(mCocktail.getBuildName());
            // 材料表示
            TextView    materialTextView= (TextView)view.findViewById(R.id.materialTextView);
            StringBuilder materialListName      = new StringBuilder();
            
            // オンスとCLの単位をセッティングから取得する
            SharedPreferences settings  = PreferenceManager.getDefaultSharedPreferences(mContext);
            int defaultUnit = AppSettings.getDefaultUnit(mContext);
            // The unit saved in preferences wins; if none is saved, the UNIT_DEFAULT resource
            // value is used.
            int unit    = settings.getInt(AppSettings.UNIT,defaultUnit);
            
            // Example: a stored 0 shows the recipe array; 1 or any other value shows the ounce
            // array.
            if(unit == AppSettings.UNIT_ML)
            {
                // 単位がCLの場合
                int materialNum = mCocktail.getRecipeArray().length;
                for(int iii=0 ; iii<materialNum ; iii ++)
                {
                    materialListName.append(mCocktail.getRecipeArray()[iii]);
                    materialListName.append(System.getProperty("line.separator"));
                }
            }
            else
            {
                // 単位がOZの場合
                int materialNum = mCocktail.getRecipeOZArray().length;
                for(int iii=0 ; iii<materialNum ; iii ++)
                {
                    materialListName.append(mCocktail.getRecipeOZArray()[iii]);
                    materialListName.append(System.getProperty("line.separator"));
                }  
            }
            materialTextView.setText(materialListName);            
        }
        
        //-------------------------------------------<改行>
        //
        //  後処理
        //
        //-------------------------------------------<改行>
        public void cleanUp()
        {
        	// This is called from onDestroy. After it, building a page would hit null fields, so
        	// the adapter is detached right after.
        	mLayoutInflater = null;
        	mContext        = null;
        	mCocktail       = null;
        }
    }    
}
