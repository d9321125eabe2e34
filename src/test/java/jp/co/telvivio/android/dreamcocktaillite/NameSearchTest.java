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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import jp.co.telvivio.customui.ListViewIndex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NameSearchTest {
	private NameSearchActivity search;
	private ListView list;

	@Before
	public void openFromTheTopMenu() {
		search = AppFlow.open(AppFlow.topMenu(), R.id.imageButton_NameSearch, NameSearchActivity.class);
		list = (ListView) search.findViewById(R.id.listViewNameSearch);
	}

	@Test
	public void listsEveryCocktailUnderItsKanaRowAndOpensItsDetail() {
		assertEquals("名前から検索", ((TextView) search.findViewById(R.id.textViewName)).getText().toString());
		assertEquals(Arrays.asList("あ", "か", "さ", "た", "な", "は", "ま", "ら"),
				((jp.co.telvivio.customui.SeparatedBaseListAdapter<?>) list.getAdapter()).getHeaders());
		assertEquals(Arrays.asList("アレキサンダー", "カシス・オレンジ", "キューバ・リブレ", "ギムレット",
				"ジン・トニック", "スクリュードライバー", "ソルティ・ドッグ", "ダイキリ", "ネグローニ", "ホワイト・レディ",
				"マティーニ", "マルガリータ", "モスコー・ミュール", "ラスティ・ネイル"), AppFlow.names(list));

		View row = AppFlow.rowView(list, "ラスティ・ネイル");
		assertEquals("甘口", ((TextView) row.findViewById(R.id.textViewTaste)).getText().toString());
		assertEquals(R.drawable.thumb_12, shadowOf(((ImageView) row.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.listalclevel_3, shadowOf(((ImageView) row.findViewById(R.id.ImageView02)).getDrawable()).getCreatedFromResId());

		AppFlow.tap(list, AppFlow.positionOf(list, "ダイキリ"));
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(DetailSwitcherActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(6, detail.getIntExtra(AppIntent.ID, 0));
	}

	@Test
	public void typingFiltersByKanaKatakanaAndWrittenName() {
		assertEquals(Arrays.asList("ジン・トニック"), type("とにっく"));
		assertEquals(Arrays.asList("ジン・トニック"), type("トニック"));
		assertEquals(Arrays.asList("ジン・トニック"), type("ジン・トニック"));
		assertEquals(Arrays.asList("ソルティ・ドッグ"), type("そるてぃ"));
		assertEquals(Arrays.asList("スクリュードライバー", "ラスティ・ネイル"), type("ラ"));
		// two words narrow the list, whatever space separates them
		assertEquals(Arrays.asList("スクリュードライバー"), type("ら　いば"));
		assertEquals(Arrays.asList("ラスティ・ネイル"), type("ネイル  ラ"));
		assertEquals(Arrays.asList(), type("ジン ダイキリ"));
		assertEquals(14, type("").size());
	}

	@Test
	public void aKeywordOfWildcardsOnlyGivesAnEmptyListAndHidesTheIndex() {
		ListViewIndex index = (ListViewIndex) search.findViewById(R.id.listViewIndex);
		assertEquals(View.VISIBLE, index.getVisibility());
		assertEquals(Arrays.asList(), type("%"));
		assertEquals(View.GONE, index.getVisibility());
		assertEquals(Arrays.asList(), type("_ %"));
		assertEquals(14, type("").size());
		assertEquals(View.VISIBLE, index.getVisibility());
		assertEquals(Arrays.asList(), type("'"));
	}

	@Test
	public void touchingTheIndexJumpsToThatSection() {
		ListViewIndex index = (ListViewIndex) search.findViewById(R.id.listViewIndex);
		long now = SystemClock.uptimeMillis();
		// eight letters spread over the strip between its paddings: the third is さ
		float y = 20 + 2 * (index.getHeight() - 40) / 7f;
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		// the strip scrolls the list when it is drawn, which Robolectric leaves to the test
		index.draw(new Canvas(Bitmap.createBitmap(index.getWidth(), index.getHeight(), Bitmap.Config.ARGB_8888)));
		ShadowLooper.idleMainLooper();
		assertEquals("さ", list.getAdapter().getItem(list.getFirstVisiblePosition()));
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
