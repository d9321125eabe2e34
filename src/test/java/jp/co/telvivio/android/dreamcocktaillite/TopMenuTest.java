/*
 * Checks the top menu. After start its two database files exist, and each button opens its screen
 * or a market VIEW intent, which falls back to a web address when no app answers the market one. A
 * view added to FixedLayout without layout parameters takes the layout's full width and height.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TopMenuTest {
	@Test
	public void buttonsOpenTheirScreensAndTheDatabasesAreInPlace() {
		TopMenuActivity menu = AppFlow.topMenu();
		// The cocktail database must have content, while the user database only has to exist.
		assertTrue(menu.getDatabasePath("cocktaildb.sql").length() > 0);
		assertTrue(menu.getDatabasePath("userInfoDB.sql").exists());
		assertNotNull(((ImageView) menu.findViewById(R.id.imageViewTopGrass)).getBackground());

		AppFlow.open(menu, R.id.imageButton_NameSearch, NameSearchActivity.class);
		AppFlow.open(menu, R.id.imageButton_ImageSearch, ImageSearchActivity.class);
		AppFlow.open(menu, R.id.imageButton_Today, ShakerActivity.class);
		AppFlow.open(menu, R.id.imageButton_Settings, SettingsActivity.class);

		// Without activity checking, Robolectric records the first intent started, so the
		// market-scheme address is what appears here.
		menu.findViewById(R.id.imageButton_BuyFullVersion).performClick();
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pname:jp.co.telvivio.android.dreamcocktail", market.getDataString());
	}

	@Test
	public void aViewAddedToTheMenuWithoutParametersFillsIt() {
		ViewGroup fixed = (ViewGroup) AppFlow.topMenu().findViewById(R.id.FixedLayout);
		View filler = new View(fixed.getContext());
		fixed.addView(filler);
		// Idling the main looper runs the pending layout pass, so the sizes are read after the
		// filler is measured.
		ShadowLooper.idleMainLooper();
		assertEquals(fixed.getWidth(), filler.getWidth());
		assertEquals(fixed.getHeight(), filler.getHeight());
	}

	@Test
	public void fullVersionFallsBackToTheWebWhereNoMarketAppAnswers() {
		// With checkActivities on, starting an intent that no resolve info answers throws
		// ActivityNotFoundException. The market intent has no handler, while the web intent is
		// answered by the browser entry added below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://market.android.com/search?q=pname:jp.co.telvivio.android.dreamcocktail"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);

		TopMenuActivity menu = AppFlow.topMenu();
		menu.findViewById(R.id.imageButton_BuyFullVersion).performClick();
		// Only the data URI is compared, so the fallback must open exactly the web address
		// registered above.
		assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());
	}
}
