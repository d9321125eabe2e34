/*
 * Checks that, with the user info database file deleted, the plain cocktail queries still serve
 * each screen: the full list, the name search, the image search and one cocktail by key.
 */
package jp.co.telvivio.android.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.telvivio.android.dreamcocktaillite.TopMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlainQueryTest {
	@Test
	public void withoutTheUserInfoDatabaseThePlainQueriesServeEveryScreen() {
		Context app = Robolectric.buildActivity(TopMenuActivity.class).setup().get().getApplicationContext();
		// Deleting the file before the first query is what makes canUseUserInfo false below.
		app.getDatabasePath("userInfoDB.sql").delete();
		DataBaseManager manager = DataBaseManager.getInstance();

		SelectQueryCocktailDB all = new SelectQueryCocktailDB();
		List<Cocktail> cocktails = manager.selectDatabase(app, all);
		assertFalse(all.canUseUserInfo());
		// All 14 cocktails, and the first in kana order is あれきさんだー.
		assertEquals(14, cocktails.size());
		assertEquals("あれきさんだー", cocktails.get(0).getHiragana());
		assertEquals(Arrays.asList("ジン・トニック"), names(manager.selectDatabase(app, new NameSelectQueryCocktailDB("とにっく", 0))));
		// Base 1, color 2 and image 華やか together leave a single cocktail.
		assertEquals(Arrays.asList("ホワイト・レディ"), names(manager.selectDatabase(app, new ImageSearchQueryCocktailDB(1, 2, "華やか"))));

		Cocktail martini = manager.selectDatabase(app, new SelectIDQueryCocktailDB(new int[] {2})).get(0);
		assertEquals("マティーニ", martini.getName());
		assertEquals("ステア", martini.getBuildName());
		assertEquals(34, martini.getPercentage());
		assertArrayEquals(new String[] {"大人", "食前"}, martini.getImageArray());
		// Without user info the level stays at Cocktail's default of 0.
		assertEquals(0, martini.getFavoriteLevel());
	}

	private static List<String> names(List<Cocktail> cocktails) {
		List<String> names = new ArrayList<String>();
		for (Cocktail cocktail : cocktails) {
			names.add(cocktail.getName());
		}
		return names;
	}
}
