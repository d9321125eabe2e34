/*
 * Provides a base for cocktail list screens. onCreate inflates the subclass layout, creates the
 * section interface, loads an unfiltered list, sends item taps to the detail screen and fills the
 * list. Subclasses supply the layout ids, the section rule, the filtered query and whether the
 * index strip is shown. Results are grouped into sections in ascending section-index order. On
 * return from the detail screen the list is queried again and the scroll position is kept.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import jp.co.telvivio.android.database.Cocktail;
import jp.co.telvivio.android.database.DataBaseManager;
import jp.co.telvivio.android.database.SelectQueryCocktailDB;
import jp.co.telvivio.customui.DOLActivity;
import jp.co.telvivio.customui.ListViewIndex;

public abstract class SearchActivity extends DOLActivity {
	protected static final int RESULT_DETAILSWICHER = 1;
	/**
	 * Holds the primary key of the cocktail last opened, not a list position.
	 */
	protected int prevSelect = 0;
	protected ListView mListViewCocktail = null;
	protected SectionListInterface<Cocktail> mSectionListInterface = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this.getContentViewID());
		this.prevSelect = 0;
		// Created before the first fill, because hasSection and the grouping in
		// updateIndexListView read it.
		this.mSectionListInterface = this.createSectionListInterface();
		this.mListViewCocktail = (ListView) this.findViewById(this.getListViewID());
		ArrayList<Cocktail> listCocktail = this.InitCocktailList();
		
		// 選択時の動作登録
		this.mListViewCocktail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while the activity reports itself locked, and opening the
				// detail screen goes through the locking start call.
				if( !SearchActivity.this.isLockActivity() ) {
					try {
						Cocktail cocktail = (Cocktail) parent.getItemAtPosition(position);
						// ガラスビュー呼び出し
						Intent intentGlassView = new Intent( view.getContext(), DetailSwitcherActivity.class);
						intentGlassView.putExtra(AppIntent.ID, cocktail.getPrimaryKey());
	
						// 前回のポジション
						SearchActivity.this.prevSelect = cocktail.getPrimaryKey();
						SearchActivity.this.startActivityForResultWithLock(intentGlassView, SearchActivity.RESULT_DETAILSWICHER);
					}
					catch( java.lang.ClassCastException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		this.updateIndexListView(this.mListViewCocktail, listCocktail);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The subclass query runs again with the current filters; an empty result leaves the old
		// list on screen.
		if (requestCode == SearchActivity.RESULT_DETAILSWICHER) { // 詳細ビューから戻ったとき
			
			// カクテルリストを再度読み込み
			ArrayList<Cocktail> listCocktail = this.updateCocktailList();
			if (listCocktail.size() > 0) {
				this.updateListView(listCocktail, false);
			}
		}
	}

	// cocktailListでリストを更新し、resetPositionがfalseならスクロール位置を保持する
	protected void updateListView(ArrayList<Cocktail> cocktailList, boolean resetPosition) {
		// 更新前の処理
		int position = 0;
		int y = 0;
		// Saves the first visible row and its top offset in pixels before the adapter is replaced.
		// For example, row 12 scrolled 30 px above the top gives (12, -30), and
		// setSelectionFromTop restores it. An empty list keeps (0, 0).
		if (this.mListViewCocktail.getCount() > 0) {
			position = this.mListViewCocktail.getFirstVisiblePosition();
			View viewTop = this.mListViewCocktail.getChildAt(0);
			if (viewTop != null) {
				y = viewTop.getTop();
			} else {
				y = 0;
			}
		}
		
		this.updateIndexListView(this.mListViewCocktail, cocktailList);
		((CocktailListAdapter)this.mListViewCocktail.getAdapter()).notifyDataSetChanged();
		
		if (!resetPosition) {
			// 選択項目の移動
			this.mListViewCocktail.setSelectionFromTop(position, y);
		}
	}

	/**
	 * Groups the cocktails by section index in a TreeMap, so sections come out in ascending index
	 * order, each keeping the input order. For example, indices [2, 0, 2] for a, b, c give section
	 * 0: [b] and section 2: [a, c]. With KanaSection, unmatched readings get index -1 and sort
	 * first, under a name made from char 0.
	 */
	public void updateIndexListView(ListView listView, ArrayList<Cocktail> cocktailList) {
		CocktailListAdapter adapter = null;
		
		if (this.hasSection()) {
			int dataNum = cocktailList.size();

			TreeMap<Integer, ArrayList<Cocktail> > mapData = new TreeMap<Integer, ArrayList<Cocktail>>();
			adapter = new CocktailListAdapter(
					this.getApplicationContext(),
					this.mSectionListInterface.getSectionLayoutID(),
					this.getListItemID() );
			
			for (int dataIndex = 0; dataIndex < dataNum; dataIndex++) {
				Cocktail data = cocktailList.get(dataIndex);
				int sectionIndex = this.mSectionListInterface.getSectionIndex(data);
				if( mapData.containsKey(sectionIndex) ) {
					// 存在するなら後ろに追加
					mapData.get(sectionIndex).add(data);	// 参照しているので、参照先を取得してそちらに追加
				} else {
					ArrayList<Cocktail> arrayData = new ArrayList<Cocktail>();
					arrayData.add(data);
					mapData.put(sectionIndex, arrayData);
				}
			}
			
			// すべて追加
			for (Map.Entry<Integer, ArrayList<Cocktail> > entry : mapData.entrySet() ) {
                String sectionName = this.mSectionListInterface.getSectionName(entry.getKey());
                adapter.addSection(sectionName, entry.getValue());
	       	}
			mapData.clear();
		} else {
			// セクションなしのアダプタを取得
			adapter = new CocktailListAdapter(this.getApplicationContext(), 0, this.getListItemID());
			adapter.addSection("", cocktailList);
		}

		if (adapter != null) {
			// セット
			listView.setAdapter(adapter);

			// The layout must contain the index view. It is shown only for a non-empty list on
			// screens that ask for it.
			ListViewIndex listViewIndex = (ListViewIndex) this.findViewById(R.id.listViewIndex);
			if (adapter.getCount() != 0 && this.hasIndexControl()) {
				// セパレータ（section）切り替えメニュー
				listViewIndex.setVisibility(View.VISIBLE);
				listViewIndex.setListView(listView);
			} else {
				// 非表示
				listViewIndex.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Used only for the first fill in onCreate; later refreshes use the subclass's
	 * updateCocktailList.
	 */
	protected ArrayList<Cocktail> InitCocktailList() {
		SelectQueryCocktailDB queryDB = new SelectQueryCocktailDB();
		return DataBaseManager.getInstance().selectDatabase(this.getApplicationContext(), queryDB);
	}

	protected abstract SectionListInterface<Cocktail> createSectionListInterface();
	protected abstract ArrayList<Cocktail> updateCocktailList();
	protected abstract int getContentViewID();
	/**
	 * The default row layout, which subclasses may override.
	 */
	protected int getListItemID() {
		return R.layout.cocktail;
	}
	protected abstract int getListViewID();
	protected abstract boolean hasIndexControl();

	@Override
	protected void onDestroy() {
		
		// The adapter is assumed to be set, which updateIndexListView always does in onCreate; it
		// is emptied and both the adapter and click listener are detached.
		if( this.mListViewCocktail != null ) {
			CocktailListAdapter adapter = (CocktailListAdapter)this.mListViewCocktail.getAdapter();
			adapter.removeAll();
			this.mListViewCocktail.setAdapter(null);
			this.mListViewCocktail.setOnItemClickListener(null);
		}
		this.mListViewCocktail = null;

		super.onDestroy();
	}

	@Override
	protected void onPause() {	
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The section interface decides whether the list is grouped; it is null only if
	 * createSectionListInterface returns null.
	 */
	public boolean hasSection() {
		return this.mSectionListInterface != null;
	}
}
