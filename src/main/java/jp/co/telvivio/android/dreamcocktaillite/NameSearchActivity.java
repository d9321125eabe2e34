/*
 * Runs a live cocktail search by name: each text change reruns the database query and rebuilds the
 * kana-sectioned list with its index strip. The search field starts with input type TYPE_NULL so
 * it does not raise the keyboard by itself. Focus changes hide the keyboard, and a click switches
 * the field to text input. The text watcher is kept in a field so onDestroy can detach the same
 * instance before the parent clears the list.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import jp.co.telvivio.android.database.Cocktail;
import jp.co.telvivio.android.database.DataBaseManager;
import jp.co.telvivio.android.database.NameSelectQueryCocktailDB;
import jp.co.telvivio.android.database.QueryCocktailDB;

public class NameSearchActivity extends SearchActivity {
	/**
	 * Held only so the exact listener can be removed in onDestroy.
	 */
	private TextWatcher mTextWatcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		if (adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		this.sendScreenAnalytics();
		this.setCaption();

		// edittext
		EditText editText = (EditText) this.findViewById(R.id.editTextSearch);

		editText.addTextChangedListener(mTextWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke runs a full query and replaces the adapter.
				updateSearchResult();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Hides the keyboard on every focus change, both gaining and losing focus.
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

		});
		
		editText.setOnClickListener(new View.OnClickListener(){
			// Each click waits 200 ms on the UI thread, then switches to text input and toggles the
			// keyboard.
			public void onClick(final View view) {
			
				view.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                	if (view != null) {
							((EditText)view).setInputType(InputType.TYPE_CLASS_TEXT);
	                		
		                	InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	                	}
	                }
	            }, 200L);
			}
		});		
		
		// Set last, so the field takes no typed input until the first click switches it to
		// TYPE_CLASS_TEXT.
		editText.setInputType(InputType.TYPE_NULL);		
	}
	
	public void sendScreenAnalytics() {
		CocktailApplication application = (CocktailApplication)this.getApplication();
		Tracker tracker = application.getDefaultTracker();
		tracker.setScreenName("NameSearch");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	protected void onDestroy() {
		// Listeners are detached before the parent's onDestroy empties the adapter, so no late
		// text change can trigger a query on a torn-down list.
		EditText editText = (EditText) this.findViewById(R.id.editTextSearch);
		if( editText != null ) {
			editText.removeTextChangedListener(mTextWatcher);
			editText.setOnClickListener(null);
		}
		super.onDestroy();
	}
	
	/**
	 * Sets the screen title; called from onCreate after the parent has set the layout, so the view
	 * exists.
	 */
	protected void setCaption() {
		TextView textView = (TextView) this.findViewById(R.id.textViewName);
		textView.setText(R.string.TITLE_NAMESEARCH);
	
	}

	/**
	 * Calls updateIndexListView directly rather than updateListView, so the scroll position is not
	 * saved or restored and the list starts from the top after each change.
	 */
	protected void updateSearchResult() {
		ArrayList<Cocktail> listCocktail = this.updateCocktailList();

		ListView listView = (ListView) this.findViewById(this.getListViewID());
		
		this.updateIndexListView(listView, listCocktail);
	}

	/**
	 * The whole text goes into the query unchanged; subclasses can override this to build a
	 * different query from the same text.
	 */
	protected QueryCocktailDB createQueryDatabaseFromChangeText(String text) {
		return new NameSelectQueryCocktailDB(text, 0);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.namesearch;
	}

	@Override
	protected int getListItemID() {
		return R.layout.cocktail;
	}

	@Override
	protected int getListViewID() {
		return R.id.listViewNameSearch;
	}

	@Override
	protected SectionListInterface<Cocktail> createSectionListInterface() {
		return new KanaSection<Cocktail>(
				this.getString(R.string.TABLE_INDEX_TITLE),
				this.getString(R.string.TABLE_INDEX_SEARCH_TITLE)) {
			@Override
			public int getSectionIndex(Cocktail data) {
				return this.getSectionIndexByString(data.getHiragana());
			}

			public String getSectionName(int index) {
				return String.valueOf(this.getSectionCharacter(index));
			}
		};
	}

	@Override
	protected ArrayList<Cocktail> updateCocktailList() {
		// Reads the current text each time, so an empty field still runs a query.
		EditText editText = (EditText) this.findViewById(R.id.editTextSearch);
		QueryCocktailDB queryDB = this.createQueryDatabaseFromChangeText(editText.getText()
				.toString());
		return DataBaseManager.getInstance().selectDatabase(this.getApplicationContext(),
				queryDB);
	}

	@Override
	protected boolean hasIndexControl() {
		return true;
	}
}
