/*
 * List adapter for sectioned cocktail lists. Headers are the given view with the section text set.
 * Content rows are inflated once, and their child views are cached in a ViewHolder stored as the
 * view tag. Each row is filled with name, taste, a thumbnail and an alcohol icon found by drawable
 * name, plus one to three favorite stars.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.telvivio.android.database.Cocktail;
import jp.co.telvivio.customui.SeparatedBaseListAdapter;

//-------------------------------------------------------------<改行>
//
//カクテル リスト表示アダプター
//
//-------------------------------------------------------------<改行>
public class CocktailListAdapter extends SeparatedBaseListAdapter<Cocktail>
{

    //-----------------------------------------<改行>
    //
    // メンバー定数
    //
    //-----------------------------------------<改行>
    // アルコール度レベル（文字列処理用なので、絶対に連番であること）
    private static final int kAlcoholLevel_Low      = 1;                // 低度数
    /**
     * These values are appended to the drawable name "listalclevel_", so they must stay 1, 2 and
     * 3.
     */
    private static final int kAlcoholLevel_Middle   = 2;                // 中度数
    private static final int kAlcoholLevel_High     = 3;                // 高度数
    
    //-----------------------------------------<改行>
    //
    // メンバー変数
    //
    //-----------------------------------------<改行>
    private   LayoutInflater mLayoutInflater   = null;                  // インフレータ
    /**
     * This layout is inflated for each new content row.
     */
    private   int            mID               = 0;                     // リソースID

    //-----------------------------------------<改行>
    //
    // コンストラクタ
    //
    //-----------------------------------------<改行>
    public CocktailListAdapter(Context context,
            int headerViewID, int idContensView)
    {
        super(context,headerViewID);

        this.mID        = idContensView;

        // The inflater is fetched once and reused for every new row.
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // ヘッダー部レイアウト作成
    protected View getViewHedaer(int position,String header,
            View convertview, ViewGroup viewgroup)
    {
        // The cast requires the view passed in to be a TextView; that same view is returned with
        // its text set.
        TextView headerView = (TextView)convertview;
        
        // ヘッダテキストを設定
        headerView.setText(header);
        
        return convertview;
    }

    // コンテンツレイアウト作成
    protected View getViewContents(int position,Cocktail dataObject,
            View convertview, ViewGroup viewgroup)
    {
        Context context = getContext();

        // ビュー実体がなければ生成
        if (convertview == null)
        {
            // Views and lookups are built only on first inflation; recycled rows reuse the holder
            // from the tag.
            convertview = mLayoutInflater.inflate(mID, null);          // ビュー生成

            // ビューホルダオブジェクト
            ViewHolder holder   = new ViewHolder();             
            
            // 各ビューオブジェクトを取得しておく
            holder.textViewName         = (TextView)  convertview.findViewById(R.id.textViewName);
            holder.textViewTaste        = (TextView)  convertview.findViewById(R.id.textViewTaste);
            holder.imageViewThumbnail   = (ImageView) convertview.findViewById(R.id.ImageView01);
            holder.imageViewAlcohol     = (ImageView) convertview.findViewById(R.id.ImageView02);
            // お気に入りのビューオブジェクトを配置
            holder.imageViewFavorite    = new ImageView[AppSettings.dFavoriteRankMax];
            // The loop looks up ids imageViewFavoriteLevel1 to imageViewFavoriteLevel3 by name and
            // stores them at indices 0 to 2.
            for(int iii = 1 ; iii<=holder.imageViewFavorite.length ; iii++)
            {
                String resName          = "imageViewFavoriteLevel" + iii;
                int    resNumber        = this.getContext().getResources().getIdentifier(resName, "id", context.getPackageName());
                holder.imageViewFavorite[iii-1]  = (ImageView) convertview.findViewById(resNumber);
            }
            
            // タグを設定
            convertview.setTag(holder);
        }
        
        // ビューホルダを取得
        ViewHolder holder   = (ViewHolder)convertview.getTag();

        // 名前
        holder.textViewName.setText(dataObject.getName());
        
        // 味
        holder.textViewTaste.setText(dataObject.getTasteName());

        // サムネイル画像
        String packageString = context.getPackageName() + ":drawable/" + "thumb_";
        // Example: primary key 42 gives "pkg:drawable/thumb_42". getIdentifier returns 0 when no
        // such drawable exists.
        packageString += dataObject.getPrimaryKey();
        int resId = context.getResources().getIdentifier(packageString,null,null);
        holder.imageViewThumbnail.setImageResource(resId);
        
        // アルコール度
        int alclevel = kAlcoholLevel_Low;
        // Example: 20% is below 30 but at least 15, so it is level 2; 30% is level 3; 10% stays at
        // level 1.
        if(dataObject.getPercentage() >= AppSettings.dAlcoholLevel3)
        {
            alclevel = kAlcoholLevel_High;
        }
        else if(dataObject.getPercentage() >= AppSettings.dAlcoholLevel2)
        {
            alclevel = kAlcoholLevel_Middle;
        }
        packageString = context.getPackageName() + ":drawable/" + "listalclevel_";
        packageString += alclevel;
        resId = context.getResources().getIdentifier(packageString,null,null);
        holder.imageViewAlcohol.setImageResource(resId);
        
        
        // お気に入りレベルを表示設定する
        int favoriteLevel   = dataObject.getFavoriteLevel();
        for(int jjj=0 ; jjj < holder.imageViewFavorite.length ; jjj++)
        {
            int visibilityFlg   = View.INVISIBLE;
            
            // Level 2 shows stars 0 and 1 and hides star 2. Level 0 hides all three, and any level
            // above 3 shows all three.
            if(favoriteLevel >= (jjj+1))
            {
                visibilityFlg   = View.VISIBLE;
            }
            
            // Visibility is set on every star, so a recycled row never keeps the previous
            // cocktail's stars.
            holder.imageViewFavorite[jjj].setVisibility(visibilityFlg);
        }
        
        return convertview;
    }

    //-----------------------------------------<改行>
    //
    // 内部クラス
    //
    //-----------------------------------------<改行>
    
    // リスト用ビューホルダ
    class ViewHolder
    {
        // 名前
        TextView    textViewName;
        // 味
        TextView    textViewTaste;
        // サムネイル画像ビュー
        ImageView   imageViewThumbnail;
        // アルコール度
        ImageView   imageViewAlcohol;
        // お気に入りレベルのビュー（配列）
        ImageView[] imageViewFavorite;
    }
}
