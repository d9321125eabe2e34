/*
 * Exercises the name search screen opened from the top menu: kana section headers and row
 * contents, filtering by hiragana, katakana and written name with several words, keywords made
 * only of wildcards, the index strip that jumps to a section, sorting and duplicate sections in
 * CocktailListAdapter, the search field's input switch, and reloading after coming back from the
 * detail. The @Before method builds a new screen for each test and keeps its controller so one
 * test can destroy it.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import jp.co.telvivio.android.database.Cocktail;
import jp.co.telvivio.customui.ListViewIndex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NameSearchTest {
	private ActivityController<NameSearchActivity> screen;
	private NameSearchActivity search;
	private ListView list;

	@Before
	public void openFromTheTopMenu() {
		TopMenuActivity menu = AppFlow.topMenu();
		menu.findViewById(R.id.imageButton_NameSearch).performClick();
		screen = AppFlow.follow(menu, NameSearchActivity.class);
		search = screen.get();
		list = (ListView) search.findViewById(R.id.listViewNameSearch);
	}

	@Test
	public void listsEveryCocktailUnderItsKanaRowAndOpensItsDetail() {
		assertEquals("名前から検索", ((TextView) search.findViewById(R.id.textViewName)).getText().toString());
		// Eight headers, one per kana row that has a cocktail; rows with no cocktail get no
		// header.
		assertEquals(Arrays.asList("あ", "か", "さ", "た", "な", "は", "ま", "ら"),
				((jp.co.telvivio.customui.SeparatedBaseListAdapter<?>) list.getAdapter()).getHeaders());
		assertEquals(Arrays.asList("アレキサンダー", "カシス・オレンジ", "キューバ・リブレ", "ギムレット",
				"ジン・トニック", "スクリュードライバー", "ソルティ・ドッグ", "ダイキリ", "ネグローニ", "ホワイト・レディ",
				"マティーニ", "マルガリータ", "モスコー・ミュール", "ラスティ・ネイル"), AppFlow.names(list));

		View row = AppFlow.rowView(list, "ラスティ・ネイル");
		assertEquals("甘口", ((TextView) row.findViewById(R.id.textViewTaste)).getText().toString());
		// ラスティ・ネイル shows thumbnail thumb_12 and alcohol image listalclevel_3.
		assertEquals(R.drawable.thumb_12, shadowOf(((ImageView) row.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.listalclevel_3, shadowOf(((ImageView) row.findViewById(R.id.ImageView02)).getDrawable()).getCreatedFromResId());

		AppFlow.tap(list, AppFlow.positionOf(list, "ダイキリ"));
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(DetailSwitcherActivity.class.getName(), detail.getComponent().getClassName());
		// Tapping ダイキリ starts the detail with ID 6.
		assertEquals(6, detail.getIntExtra(AppIntent.ID, 0));
	}

	@Test
	public void typingFiltersByKanaKatakanaAndWrittenName() {
		assertEquals(Arrays.asList("ジン・トニック"), type("とにっく"));
		assertEquals(Arrays.asList("ジン・トニック"), type("トニック"));
		assertEquals(Arrays.asList("ジン・トニック"), type("ジン・トニック"));
		assertEquals(Arrays.asList("ソルティ・ドッグ"), type("そるてぃ"));
		// ラ matches anywhere in a name, not only at its start, as in スクリュードライバー.
		assertEquals(Arrays.asList("スクリュードライバー", "ラスティ・ネイル"), type("ラ"));
		// two words narrow the list, whatever space separates them
		assertEquals(Arrays.asList("スクリュードライバー"), type("ら　いば"));
		// Word order does not matter, and two half-width spaces act as one separator.
		assertEquals(Arrays.asList("ラスティ・ネイル"), type("ネイル  ラ"));
		// Every word must match the same cocktail, so two different names give nothing.
		assertEquals(Arrays.asList(), type("ジン ダイキリ"));
		assertEquals(14, type("").size());
	}

	@Test
	public void aKeywordOfWildcardsOnlyGivesAnEmptyListAndHidesTheIndex() {
		ListViewIndex index = (ListViewIndex) search.findViewById(R.id.listViewIndex);
		assertEquals(View.VISIBLE, index.getVisibility());
		// % alone lists nothing rather than everything; the index hides while the list is empty
		// and comes back with it.
		assertEquals(Arrays.asList(), type("%"));
		assertEquals(View.GONE, index.getVisibility());
		assertEquals(Arrays.asList(), type("_ %"));
		assertEquals(14, type("").size());
		assertEquals(View.VISIBLE, index.getVisibility());
		// A single quote also gives an empty list instead of a failure.
		assertEquals(Arrays.asList(), type("'"));
	}

	@Test
	public void touchingTheIndexJumpsToThatSection() {
		ListViewIndex index = (ListViewIndex) search.findViewById(R.id.listViewIndex);
		long now = SystemClock.uptimeMillis();
		// eight letters spread over the strip between its paddings: the third is さ
		float y = 20 + 2 * (index.getHeight() - 40) / 7f;
		// x 10 lies inside the strip; only the y position chooses the letter.
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		// the strip scrolls the list when it is drawn, which Robolectric leaves to the test
		draw(index);
		assertEquals("さ", list.getAdapter().getItem(list.getFirstVisiblePosition()));

		// a parent that takes the gesture over ends the drag: later draws leave the list alone
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, y, 0));
		// After the cancel, the list is moved back to 0 by hand and a new draw must not move it
		// again.
		list.setSelection(0);
		draw(index);
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void anIndexMadeInCodeMeasuresToItsDefaultAndJumps() {
		ListViewIndex index = new ListViewIndex(search);
		index.setListView(list);
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Made in code with no layout values, the unspecified measure gives the default height of
		// 100 px.
		index.measure(unspecified, unspecified);
		assertEquals(100, index.getMeasuredHeight());
		index.layout(0, 0, 100, 100);
		long now = SystemClock.uptimeMillis();
		// On the 100 px strip the same spacing gives 20 + 2 × (100 − 40) / 7 ≈ 37.1, the third
		// letter さ.
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 37, 0));
		draw(index);
		assertEquals("さ", list.getAdapter().getItem(list.getFirstVisiblePosition()));
	}

	@Test
	public void sortedSectionsKeepTheirTitlesAndANameAddedTwiceStaysOneSection() {
		ArrayList<Cocktail> rows = new ArrayList<Cocktail>(AppFlow.rows(list));
		CocktailListAdapter adapter = new CocktailListAdapter(search, R.layout.listview_sep, R.layout.cocktail);
		// か is added first and あ twice; the count stays 2, so a repeated title does not add a
		// third section.
		adapter.addSection("か", new ArrayList<Cocktail>(rows.subList(1, 4)));
		adapter.addSection("あ", new ArrayList<Cocktail>(rows.subList(0, 1)));
		adapter.addSection("あ", new ArrayList<Cocktail>(rows.subList(0, 1)));
		assertEquals(2, adapter.getSectionCount());
		// sort orders sections by title, あ before か, each header followed by its rows.
		adapter.sort();
		assertEquals("あ", ((TextView) adapter.getView(0, null, list)).getText().toString());
		assertEquals("アレキサンダー", ((Cocktail) adapter.getItem(1)).getName());
		assertEquals("か", ((TextView) adapter.getView(2, null, list)).getText().toString());
		assertEquals("カシス・オレンジ", ((Cocktail) adapter.getItem(3)).getName());
	}

	@Test
	public void tappingTheFieldTurnsOnTypingOnTheUiThreadAndTheClosedScreenStopsListening() {
		EditText field = (EditText) search.findViewById(R.id.editTextSearch);
		// The field starts as TYPE_NULL; after a click it switches to text input through a posted
		// task, so the looper is idled 200 ms before checking.
		assertEquals(InputType.TYPE_NULL, field.getInputType());
		field.performClick();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());

		// After destroy, setting text must not throw, which shows the closed screen no longer acts
		// on typing.
		screen.pause().stop().destroy();
		field.setText("ジン");
	}

	private static void draw(ListViewIndex index) {
		// Draws into an offscreen bitmap the size of the strip, then idles so any scroll posted by
		// the draw runs.
		index.draw(new Canvas(Bitmap.createBitmap(index.getWidth(), index.getHeight(), Bitmap.Config.ARGB_8888)));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void comingBackFromTheDetailReloadsTheListInPlace() {
		int position = AppFlow.positionOf(list, "ネグローニ");
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		int first = list.getFirstVisiblePosition();
		assertTrue(first > 0);
		Object shown = list.getAdapter();
		AppFlow.tap(list, position);
		Intent detail = shadowOf(search).getNextStartedActivity();
		// RESULT_CANCELED with null data still makes the screen reload: a new adapter, but the
		// same first visible row.
		shadowOf(search).receiveResult(detail, Activity.RESULT_CANCELED, null);
		ShadowLooper.idleMainLooper();
		assertNotSame(shown, list.getAdapter());
		assertEquals(first, list.getFirstVisiblePosition());
	}

	private java.util.List<String> type(String text) {
		((EditText) search.findViewById(R.id.editTextSearch)).setText(text);
		return AppFlow.names(list);
	}
}
