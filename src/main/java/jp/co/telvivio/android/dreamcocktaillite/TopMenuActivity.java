/*
 * The top menu screen. onCreate reports a screen view to Google Analytics and starts the banner ad
 * load. It then copies the bundled SQL asset into the app's databases directory, has
 * UserInfoDatabase create the user-info database if it is missing, and wires five image buttons
 * that each open another screen or the store search. onResume picks one of three grass images at
 * random on each return to the screen, so the picture can change after a child screen closes.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Random;

import jp.co.telvivio.android.database.UserInfoDatabase;
import jp.co.telvivio.debug.DebugFlg;

public class TopMenuActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topmenu);
		
		/**
		 * Google Analyticsでの画面表示の送信
		 */
    	CocktailApplication app = (CocktailApplication)getApplication();
    	// The tracker comes from the Application subclass, so this cast requires the app's
    	// application class to be CocktailApplication.
    	Tracker tracker = app.getDefaultTracker();
    	tracker.setScreenName("Top");
    	tracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		// Lookup your AdView as Resource ID
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// If the layout has no adView, no ad request is made and the rest of onCreate runs as
		// usual.
		if( adView != null ){
			AdRequest adRequest = new AdRequest.Builder().build();
			
			// Start loading the ad 
			adView.loadAd(adRequest);
		}
				
		// データベースのコピー
		copyFile("cocktaildb.sql");
		// ユーザ情報DBの生成（無い場合のみ）
		new UserInfoDatabase(this).createUserInfoDataBaseIfNeeds();
		
		// 名前から検索ボタン
		ImageButton buttonNameSearch  = (ImageButton)findViewById(R.id.imageButton_NameSearch);
		buttonNameSearch.setOnClickListener(nameSearchListener);
		
		// 材料画像から検索ボタン
		ImageButton buttonImageSearch  = (ImageButton)findViewById(R.id.imageButton_ImageSearch);
		buttonImageSearch.setOnClickListener(imageSearchListener);
		
		// 正統バージョン購入ボタン
		ImageButton buttonImageBuyFullVersion  = (ImageButton)findViewById(R.id.imageButton_BuyFullVersion);
		buttonImageBuyFullVersion.setOnClickListener(buyFullVersionListener);
		
		// 今日のカクテル画面へのボタン
		ImageButton buttonImageToday  = (ImageButton)findViewById(R.id.imageButton_Today);
		buttonImageToday.setOnClickListener(todayListener);

		// 設定画面へのボタン
		ImageButton buttonImageSettings  = (ImageButton)findViewById(R.id.imageButton_Settings);
		buttonImageSettings.setOnClickListener(settingsListener);
		
		/**
		 * デバッグモードであれば画面右上に表示を追加する
		 */
		if( DebugFlg.isDebugMode() ){
			// The label is built in code so that it exists only in debug mode. It is laid over the
			// ScalingView frame at the right edge; with no vertical gravity given, the frame
			// places it at the top.
			TextView tvDebug = new TextView(this);
			tvDebug.setText("Debug Mode");
			tvDebug.setTextColor(Color.RED);
			tvDebug.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			 
			FrameLayout topMenuFrameLayout = (FrameLayout)findViewById(R.id.ScalingView);
			topMenuFrameLayout.addView(tvDebug , new FrameLayout.LayoutParams(
					 FrameLayout.LayoutParams.WRAP_CONTENT,
					 FrameLayout.LayoutParams.WRAP_CONTENT,
					 Gravity.RIGHT));
		}
		
	    showUnder20MessageIfNeeds();
	}
	
	/**
	 * リスナ： 名前から検索
	 */
	private OnClickListener nameSearchListener = new OnClickListener(){
		@Override 
		public void onClick(View v) {
			// 名前から検索画面の起動
			Intent intent = new Intent(TopMenuActivity.this, NameSearchActivity.class);
			// All four screen launches use request code 0, so a result handler cannot tell them
			// apart by code.
			startActivityForResult(intent, 0);
		}
	};
	
	/**
	 * リスナ： 画像から検索
	 */
	private OnClickListener imageSearchListener = new OnClickListener(){
		@Override 
		public void onClick(View v) {
			// 画像から検索画面の起動
			Intent intent = new Intent(TopMenuActivity.this, ImageSearchActivity.class);
			startActivityForResult(intent, 0);
		}
	};
	
	/**
	 * リスナ： 正統バージョンの購入
	 */
	private OnClickListener buyFullVersionListener = new OnClickListener(){
		@Override 
		public void onClick(View v) {
			Intent intent = null;
		    //marketの起動
		    Uri uri = android.net.Uri.parse("market://search?q=pname:jp.co.telvivio.android.dreamcocktail");
		    // The market: scheme is tried first. If no app handles it, startActivity throws
		    // ActivityNotFoundException, and the same package search is opened as a web URL in a
		    // browser instead.
		    intent = new Intent(Intent.ACTION_VIEW, uri);
		    try {
		        startActivity(intent);
		    } catch (ActivityNotFoundException e) {
		        //ブラウザの起動
		        Uri uriTmp = android.net.Uri.parse("http://market.android.com/search?q=pname:jp.co.telvivio.android.dreamcocktail");
		        intent = new Intent(Intent.ACTION_VIEW, uriTmp);
		        startActivity(intent);
		    }
		}
	};
	
	/**
	 * リスナ： 今日のカクテルを見る
	 */
	private OnClickListener todayListener = new OnClickListener(){
		@Override 
		public void onClick(View v) {
			// シェーカー画面の起動
			Intent intent = new Intent(TopMenuActivity.this, ShakerActivity.class);
			startActivityForResult(intent, 0);
		}
	};

	/**
	 * リスナ： 設定ボタン
	 */
	private OnClickListener settingsListener = new OnClickListener(){
		@Override 
		public void onClick(View v) {
			// 設定画面を開く
			Intent intent = new Intent(TopMenuActivity.this, SettingsActivity.class);
			startActivityForResult(intent, 0);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		
		/**
		 * ランダムな画像の表示
		 */
		Date dateNow = new Date();
		// nextInt(3) yields 0 to 2, so randomInt is 1 to 3. For example, nextInt returning 2 gives
		// the resource name topmenugrass_3. Math.abs has no effect on this range.
		int randomInt = Math.abs( new Random(dateNow.getTime()).nextInt(3) ) + 1;
		String resourceRef =  getPackageName()+":drawable/topmenugrass_"+randomInt;
		
		// getIdentifier accepts the full package:type/name form when type and package are null. It
		// returns 0 when no such drawable exists.
		int nextResourceId = getResources().getIdentifier(resourceRef, null, null);
		ImageView imgView = (ImageView)findViewById(R.id.imageViewTopGrass);
		imgView.setBackgroundResource(nextResourceId);
		
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * アセットのファイルをアプリのdatabasesディレクトリへコピーする
	 * @param strSrcFile アセット内のファイル名
	 */
	public void copyFile(String strSrcFile) {
        //コピー先ディレクトリ
        String strDstPath = getDatabasePath(strSrcFile).getParent() + "/";
        
        // getDatabasePath gives the full path of a database of that name, and its parent is the
        // databases directory. That directory may not exist yet on a fresh install, which is why
        // mkdirs runs before the file is opened.
        File tmpFile = new File( strDstPath );

        try {
        	if ( !tmpFile.exists() ){
        		tmpFile.mkdirs();
        	}
        	
        	strDstPath += strSrcFile;
        	
        	//コピー先ファイルを取得
            File oDstFile = new File(strDstPath);
            
            //コピーを行う
            InputStream oInFile = getResources().getAssets().open(strSrcFile);
            // FileOutputStream truncates an existing file, so each call replaces the destination
            // with the asset's full contents.
            OutputStream oOutFile = new FileOutputStream(oDstFile);
            
            //コピー用バッファ
            int DEFAULT_BUFFER_SIZE = 1024 * 4;
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE]; 

            // The copy runs in 4 KB chunks until read returns -1 at the end of the asset. Only the
            // n bytes actually read are written, because the last chunk is usually shorter than
            // the buffer.
            for (;;){
              int n = oInFile.read(buffer);
              if(-1 == n) break;
              oOutFile.write(buffer,0,n);
            }
            oInFile.close();
            oOutFile.close();
        } catch (FileNotFoundException e) {
            // Failures are only logged, so onCreate carries on even when the copy did not happen.
            e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } catch (SecurityException e) {
        	e.printStackTrace();
        }
    }
	
	/**
	 * 現在は何も行わない
	 */
	private void showUnder20MessageIfNeeds()
	{
	}
}
