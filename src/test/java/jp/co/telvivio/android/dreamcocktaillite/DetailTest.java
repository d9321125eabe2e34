/*
 * Drives the detail screen the way a user reaches it: the top menu opens the name search, a row is
 * tapped, and the started Intent is followed. One test checks the three gallery pages (glass,
 * details, recipe) and that each flick moves exactly one page; the other switches the unit setting
 * to oz first and checks the recipe amounts in ounces.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import jp.co.telvivio.customui.FlickGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	@Test
	public void showsTheThreePagesOfTheTappedCocktailAndTurnsOnePagePerFlick() {
		DetailSwitcherActivity detail = openFromTheNameSearch(AppFlow.topMenu(), "マティーニ");
		TextView name = (TextView) detail.findViewById(R.id.textViewName);
		assertEquals("マティーニ", name.getText().toString());

		FlickGallery gallery = (FlickGallery) detail.findViewById(R.id.cocktailGallery);
		// Three pages: the glass image, the details, then the recipe.
		assertEquals(3, gallery.getAdapter().getCount());
		View glass = gallery.getAdapter().getView(0, null, gallery);
		assertEquals(R.drawable.cocktail_2, shadowOf(((ImageView) glass.findViewById(R.id.cocktailImageView)).getDrawable()).getCreatedFromResId());
		View details = gallery.getAdapter().getView(1, null, gallery);
		assertEquals("ジン", text(details, R.id.baseTextView));
		assertEquals("辛口", text(details, R.id.tasteTextView));
		assertEquals(R.drawable.recipealclevel_3, shadowOf(((ImageView) details.findViewById(R.id.glassImageView)).getDrawable()).getCreatedFromResId());
		// Each image word ends with a newline, the last one included.
		assertEquals("大人\n食前\n", text(details, R.id.imageTextView));
		View materials = gallery.getAdapter().getView(2, null, gallery);
		assertEquals("ステア", text(materials, R.id.technicTextView));
		assertEquals("ドライ・ジン 45ml\nドライ・ベルモット 15ml\nオリーブ 1個\n", text(materials, R.id.materialTextView));

		assertEquals(0, gallery.getSelectedItemPosition());
		// From x 300 to 20 is a move to the left, which FlickGallery turns into DPAD_RIGHT, the
		// next page.
		flick(gallery, 300, 20);
		assertEquals(1, gallery.getSelectedItemPosition());
		flick(gallery, 300, 20);
		assertEquals(2, gallery.getSelectedItemPosition());
		// From 20 to 300 moves right, back one page.
		flick(gallery, 20, 300);
		assertEquals(1, gallery.getSelectedItemPosition());
	}

	@Test
	public void theRecipeIsInOuncesOnceTheUnitSettingIsOz() {
		TopMenuActivity menu = AppFlow.topMenu();
		// One tap on the unit button; the test relies on the default unit being ml here, so the
		// tap stores oz.
		AppFlow.open(menu, R.id.imageButton_Settings, SettingsActivity.class).findViewById(R.id.imageButtonUnit).performClick();
		DetailSwitcherActivity detail = openFromTheNameSearch(menu, "ダイキリ");
		FlickGallery gallery = (FlickGallery) detail.findViewById(R.id.cocktailGallery);
		// Liquids turn into oz (1.5oz, 0.5oz) while the syrup keeps its tsp.
		assertEquals("ホワイト・ラム 1.5oz\nライム・ジュース 0.5oz\nシュガー・シロップ 1tsp\n",
				text(gallery.getAdapter().getView(2, null, gallery), R.id.materialTextView));
		assertEquals(R.drawable.recipealclevel_2, shadowOf(((ImageView) gallery.getAdapter().getView(1, null, gallery)
				.findViewById(R.id.glassImageView)).getDrawable()).getCreatedFromResId());
	}

	private static DetailSwitcherActivity openFromTheNameSearch(TopMenuActivity menu, String cocktail) {
		NameSearchActivity search = AppFlow.open(menu, R.id.imageButton_NameSearch, NameSearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.listViewNameSearch);
		// The position counts section headers, as the list's adapter does, so positionOf is used
		// rather than an index into the names.
		AppFlow.tap(list, AppFlow.positionOf(list, cocktail));
		// follow asserts that the Intent targets DetailSwitcherActivity and builds the screen from
		// that Intent.
		return AppFlow.follow(search, DetailSwitcherActivity.class).get();
	}

	private static void flick(FlickGallery gallery, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		// Calls onFling directly with two made-up events; the velocity is the distance times 20,
		// but FlickGallery only compares the two x positions.
		gallery.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0),
				MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 100, 0), (toX - fromX) * 20, 0);
		// the gallery scrolls by re-posting itself, so time has to move between its frames
		for (int frame = 0; frame < 120; frame++) {
			// 120 frames of 16 ms advance the clock by 1920 ms, running one queued task per frame.
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
