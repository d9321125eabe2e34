package jp.co.telvivio.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

//カスタムセパレート付き BaseAdapter 
public abstract class SeparatedBaseListAdapter<TData> extends BaseAdapter {

	//ヘッダ種別
	public final static int TYPE_SECTION_HEADER = -1;

	//その他種別
	public final static int TYPE_SECTION_OTHER = -2;
	
	// セクション
	private Map<String, ArrayList<TData>> sections = new LinkedHashMap<String, ArrayList<TData>>();

	// ヘッダー一覧
	private ArrayList<String> headers = null;

	// ViewInflator
	private LayoutInflater mLayoutInflater = null;
	
	// コンテキスト
	private Context mContext = null;
	
	// ヘッダーリソースID
	private int mHeaderResourceID = 0;
	
	// セクションオフセット
	private int mSectionOffset = 0;
	
	// コンストラクタ
	public SeparatedBaseListAdapter( Context context , int resourceID  ) {
		
		mContext = context;
		
		mHeaderResourceID = resourceID;
		
		// ヘッダー作成
		headers = new ArrayList<String>();
		
		// The offset is 1 when a header layout is given, else 0. Every section then takes its item
		// count plus this many rows, e.g. sections of 3 and 2 items with headers give 8 rows.
		mSectionOffset = (mHeaderResourceID != 0)? 1: 0;
		
		// LayoutInflator作成
		mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	/***
	 * セクションを追加
	 * 
	 * @param section
	 *            セクション名
	 * @param adapter
	 *            アダプタ
	 */
	public void addSection(String section, ArrayList<TData> adapter) {
		
		// Adding a name already present replaces its list and keeps its one header.
		if (!sections.containsKey(section))
			getHeaders().add(section);
		sections.put(section, adapter);
	}
	
	/***
	 * 内容をソートする
	 */
	public void sort( ) {
		
		// The sections follow the sorted header names, so getView's header titles stay with their
		// rows.
		Collections.sort( getHeaders() );
		Map<String, ArrayList<TData>> sorted = new LinkedHashMap<String, ArrayList<TData>>();
		for( String header : getHeaders() ) {
			sorted.put( header, sections.get( header ) );
		}
		sections = sorted;
		
	}

	/**
	 * コンテキスト取得
	 * @return
	 */
	public Context getContext() {
		
		return mContext;
		
	}

	/**
	 * 指定セクションのアダプタ取得
	 * @param section
	 * @return
	 */
	public ArrayList<TData> getSection(String section) {
		
		return sections.get(section);
	}
	
	/**
	 * 指定セクションを削除
	 * 
	 * @param section
	 */
	public void removeSection(String section) {
		
		sections.remove(section);
		
	    // Only the first matching name is removed from headers.
	    getHeaders().remove( section );
	}

	
	//セクション削除 ポジションでの
	public void removeSectionByPosition( int position ) {
		
		int sectionStart  = 0;
		
		// セクション名を取得しようとする
		for( String sectionString : sections.keySet( ) ) {
			
			
			ArrayList<TData> tData = sections.get( sectionString );
			
			int sectionCount = tData.size() + mSectionOffset;

			int sectionEnd = sectionStart + sectionCount;			
			
			// With headers and sections of 3 and 2 items, the first spans rows 0-3 and the second
			// rows 4-6.
			if( position >= sectionStart && position < sectionEnd ) {

				//セクションをそんざいを削除
				removeSection( sectionString );
				
				break;
			}
			
			sectionStart += sectionCount;
			
			
		}
		
	}
	
	/*** 
	 * セクション数取得
	 * 
	 * @return
	 */
	public int getSectionCount( ) {
		
		return getHeaders().size();
		
	}
	
	
	/***
	 * 全アイテム削除
	 */
	public void removeAll( ) {
		
		sections.clear( );
		getHeaders().clear( );
		
	}
		
	/**
	 * ViewのPosition よりセクションを取得する
	 * @param position
	 * @return
	 */
	public String getSectionStringByPosition(int position) {
		
		int sectionStart  = 0;
		
		String section = null;
		
		// セクション名を取得しようとする
		for( String sectionString : sections.keySet( ) ) {
			
			
			ArrayList<TData> tData = sections.get( sectionString );
			
			int sectionCount = tData.size() + mSectionOffset;

			int sectionEnd = sectionStart + sectionCount;			
			
			if( position >= sectionStart && position < sectionEnd ) {
				//セクション内に存在する場合
				
				section = sectionString;
				
				break;
			}
			
			sectionStart += sectionCount;
			
		}
		
		// Null when the position lies past the last section.
		return section;
		
	}
	
	public Object getItem(int position) {
		
		for (String section : this.sections.keySet()) {
			
			ArrayList<TData> adapter = this.sections.get(section);

			int size = adapter.size() + mSectionOffset;

			// check if position inside this section 
			if( position == 0 && mSectionOffset != 0) 
				return section;

			// A header row returns the section name (a String) rather than a TData. For the
			// sections above, row 5 is index 0 of the second list.
			if (position < size) 
				return adapter.get(position - mSectionOffset);

			// otherwise jump into next section
			position -= size;
		}
		
		return null;
	}

	public int getCount() {
		
		// セクション合計個数を設定
		int total = 0;
		
		for (ArrayList<TData> adapter : this.sections.values())
			total += adapter.size() + mSectionOffset;
		
		return total;
		
	}

	@Override
	public int getViewTypeCount() {
		
		// assume that headers count for one, too
		int total = 1;
		
		// Each section adds its size plus the section count, e.g. sizes 3 and 2 give 1 + 5 + 4 =
		// 10.
		for (ArrayList<TData> adapter : this.sections.values())
			total += adapter.size() + sections.size();
		
		return total;
		
	}

	@Override
	public int getItemViewType(int position) {
		
		int type = 0;
		
		for (String section : this.sections.keySet()) {
			
			ArrayList<TData> adapter = this.sections.get(section);
			
			int size = adapter.size()  + mSectionOffset;

			// check if position inside this section 
			if( mSectionOffset != 0 && position == 0 )
				return TYPE_SECTION_HEADER;

			// Every item row reports the same type, whatever section it is in.
			if (position < size) 
				return TYPE_SECTION_OTHER;

			// otherwise jump into next section
			position -= size;
			
			type += adapter.size() ;

		}

		return type;
		
	}

	public boolean areAllItemsSelectable() {
		
		return false;
		
	}

	@Override
	public boolean isEnabled(int position) {
		
		// Without a header layout, no row reports the header type, so every row is enabled.
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int sectionnum = 0;
		
		boolean isSection = (mHeaderResourceID != 0 );
		
		for (String sectionname : this.sections.keySet()) {
			
			ArrayList<TData> adapter = this.sections.get(sectionname);
			
			int size = adapter.size() + ((isSection)?1:0) ;

			// check if position inside this section 
			if( position == 0 && isSection == true) {
				
				View headerView = convertView;
				
				if(headerView == null) {
					
					// Inflated without a parent. A recycled convertView is passed on as is.
					headerView = mLayoutInflater.inflate( mHeaderResourceID, null );
					
				}
				
				// sectionnum indexes the headers list and advances by one per section while
				// headers are shown.
				return getViewHedaer( sectionnum, getHeaders().get( sectionnum ), headerView , parent );
				
			}

			if (position < size) {
				
				// The position given is relative to the section and still counts its header row.
				// With headers, the first item arrives as 1.
				return getViewContents( position, adapter.get( position - mSectionOffset), convertView, parent);
				
			}

			// otherwise jump into next section
			position -= size;
			
			sectionnum += mSectionOffset;
			
		}
		
		return null;
		
	}
	
	@Override
	public long getItemId(int position) {
		
		// Ids are the flat row positions, so they shift when sections change.
		return position;

	}

	public ArrayList<String> getHeaders() {
		return headers;
	}

	/**
	 * セクションの内容を表示するViewを取得
	 * @param position
	 * @param data
	 * @param view
	 * @param parent
	 * @return
	 */
	abstract protected View getViewContents( int position, TData data , View view , ViewGroup parent );
	
	/**
	 * セクションなどを表示するViewを取得
	 * @param section
	 * @param headername
	 * @param view
	 * @param parent
	 * @return
	 */
	abstract protected View getViewHedaer( int section, String headername , View view , ViewGroup parent );
	
}
