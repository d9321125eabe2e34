/*
 * Covers favorites end to end: levels written through UserInfoDatabase appear under star headers
 * on the favorites screen and as stars in name-search rows, and vanish only after a confirmed
 * reset in settings. The second test checks that a second write to the same cocktail replaces its
 * level, that the level is still read after another top menu is built, and that bad kinds, key 0
 * and a missing database file make writes and resets return false without creating the file.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import jp.co.telvivio.android.database.UserInfo;
import jp.co.telvivio.android.database.UserInfoDatabase;
import jp.co.telvivio.customui.SeparatedBaseListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	@Test
	public void levelsAreListedByStarsShownInRowsAndResetOnlyAfterYes() {
		TopMenuActivity menu = AppFlow.topMenu();
		UserInfoDatabase userInfo = new UserInfoDatabase(menu);
		// Keys 2, 9, 12, 6 and 14 get levels 3, 3, 2, 1 and 0; the level-0 cocktail gets no header
		// and is not listed.
		assertTrue(userInfo.writeUserInfoData(new UserInfo(UserInfo.kFavorite, 2, 3)));
		userInfo.writeUserInfoData(new UserInfo(UserInfo.kFavorite, 9, 3));
		userInfo.writeUserInfoData(new UserInfo(UserInfo.kFavorite, 12, 2));
		userInfo.writeUserInfoData(new UserInfo(UserInfo.kFavorite, 6, 1));
		userInfo.writeUserInfoData(new UserInfo(UserInfo.kFavorite, 14, 0));

		FavoritesActivity favorites = openFavorites(menu);
		ListView list = (ListView) favorites.findViewById(R.id.listViewNameSearch);
		assertEquals("お気に入り", ((TextView) favorites.findViewById(R.id.textViewName)).getText().toString());
		// Headers run from three stars down, and ★★★ lists ホワイト・レディ before マティーニ.
		assertEquals(Arrays.asList("★★★", "★★", "★"), headers(list));
		assertEquals(Arrays.asList("ホワイト・レディ", "マティーニ", "ラスティ・ネイル", "ダイキリ"), AppFlow.names(list));
		// The kana index strip is hidden on this screen.
		assertEquals(View.GONE, favorites.findViewById(R.id.listViewIndex).getVisibility());

		((EditText) favorites.findViewById(R.id.editTextSearch)).setText("ティ");
		// Typing ティ keeps マティーニ and ラスティ・ネイル and drops the ★ header, which has nothing left under
		// it.
		assertEquals(Arrays.asList("★★★", "★★"), headers(list));
		assertEquals(Arrays.asList("マティーニ", "ラスティ・ネイル"), AppFlow.names(list));
		// Position 1 is the first row under the ★★★ header, now マティーニ, so the detail gets key 2.
		AppFlow.tap(list, 1);
		Intent detail = shadowOf(favorites).getNextStartedActivity();
		assertEquals(DetailSwitcherActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra(AppIntent.ID, 0));

		NameSearchActivity search = AppFlow.open(menu, R.id.imageButton_NameSearch, NameSearchActivity.class);
		ListView names = (ListView) search.findViewById(R.id.listViewNameSearch);
		// Name-search rows show 3 stars for level 3, 1 for level 1 and none for a cocktail with no
		// entry.
		assertStars(AppFlow.rowView(names, "マティーニ"), 3);
		assertStars(AppFlow.rowView(names, "ダイキリ"), 1);
		assertStars(AppFlow.rowView(names, "アレキサンダー"), 0);

		SettingsActivity settings = AppFlow.open(menu, R.id.imageButton_Settings, SettingsActivity.class);
		// No leaves all four favorites; Yes empties the favorites list and takes the stars off the
		// name-search row.
		answerReset(settings, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(4, AppFlow.names((ListView) openFavorites(menu).findViewById(R.id.listViewNameSearch)).size());
		answerReset(settings, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(), AppFlow.names((ListView) openFavorites(menu).findViewById(R.id.listViewNameSearch)));
		search = AppFlow.open(menu, R.id.imageButton_NameSearch, NameSearchActivity.class);
		assertStars(AppFlow.rowView((ListView) search.findViewById(R.id.listViewNameSearch), "マティーニ"), 0);
	}

	@Test
	public void userInfoWritesUpdateSurviveARestartAndRefuseBadInput() {
		TopMenuActivity menu = AppFlow.topMenu();
		UserInfoDatabase userInfo = new UserInfoDatabase(menu);
		assertTrue(userInfo.writeUserInfoData(new UserInfo(UserInfo.kFavorite, 2, 3)));
		// Writing key 2 again replaces level 3 with 1 instead of adding a second entry; the lone ★
		// header shows it.
		assertTrue(userInfo.writeUserInfoData(new UserInfo(UserInfo.kFavorite, 2, 1)));
		// Another top menu is built before reading, and level 1 is still there afterwards.
		AppFlow.topMenu();
		assertEquals(Arrays.asList("★"), headers((ListView) openFavorites(menu).findViewById(R.id.listViewNameSearch)));

		// Kind 0, kind 2, key 0 and a reset of kind 0 are all refused with false, and the stored
		// level is left as it was.
		assertFalse(userInfo.writeUserInfoData(new UserInfo(0, 2, 3)));
		assertFalse(userInfo.writeUserInfoData(new UserInfo(2, 2, 3)));
		assertFalse(userInfo.writeUserInfoData(new UserInfo(UserInfo.kFavorite, 0, 3)));
		assertFalse(userInfo.resetUserInfoAllData(0));
		assertEquals(Arrays.asList("★"), headers((ListView) openFavorites(menu).findViewById(R.id.listViewNameSearch)));

		// With the file deleted, both the write and the reset return false, and neither one
		// creates the file again.
		assertTrue(menu.getDatabasePath("userInfoDB.sql").delete());
		assertFalse(userInfo.writeUserInfoData(new UserInfo(UserInfo.kFavorite, 2, 3)));
		assertFalse(userInfo.resetUserInfoAllData(UserInfo.kFavorite));
		assertFalse(menu.getDatabasePath("userInfoDB.sql").exists());
	}

	private static FavoritesActivity openFavorites(TopMenuActivity menu) {
		// Built straight from an Intent for a new screen on each call, so every call shows what is
		// stored at that moment.
		return Robolectric.buildActivity(FavoritesActivity.class, new Intent(menu, FavoritesActivity.class)).setup().get();
	}

	private static void answerReset(SettingsActivity settings, int button) {
		// Clicks Reset, checks the question text, answers it, then idles the main looper so any
		// posted work is done before the caller reads.
		settings.findViewById(R.id.imageButtonReset).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("お気に入りをすべてリセットしますか？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static List<String> headers(ListView list) {
		// Works only while the list's adapter is a SeparatedBaseListAdapter; otherwise the cast
		// throws.
		return ((SeparatedBaseListAdapter<?>) list.getAdapter()).getHeaders();
	}

	private static void assertStars(View row, int stars) {
		int[] ids = {R.id.imageViewFavoriteLevel1, R.id.imageViewFavoriteLevel2, R.id.imageViewFavoriteLevel3};
		for (int i = 0; i < ids.length; i++) {
			// Star i is VISIBLE when i < stars, otherwise INVISIBLE (not GONE): with 1 star, the
			// first shows and the other two are invisible.
			assertEquals(i < stars ? View.VISIBLE : View.INVISIBLE, row.findViewById(ids[i]).getVisibility());
		}
	}
}
