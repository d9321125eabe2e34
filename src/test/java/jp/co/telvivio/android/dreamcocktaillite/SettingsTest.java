/*
 * Checks that the settings screen's sound and unit buttons toggle their settings, store them in
 * the default SharedPreferences, and show the stored state again when the screen is reopened.
 * assertShown reads which XML drawable resource each ImageButton was created from, so the test
 * checks the image on screen rather than any field of the Activity.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void togglesAreStoredAndShownAgainOnTheNextVisit() {
		TopMenuActivity menu = AppFlow.topMenu();
		SettingsActivity settings = AppFlow.open(menu, R.id.imageButton_Settings, SettingsActivity.class);
		// On a first visit the defaults are shown: sound on and millilitres.
		assertShown(settings, R.xml.settingbutton_sound_on, R.xml.settingbutton_unit_ml);

		settings.findViewById(R.id.imageButtonSound).performClick();
		settings.findViewById(R.id.imageButtonUnit).performClick();
		assertShown(settings, R.xml.settingbutton_sound_off, R.xml.settingbutton_unit_oz);
		// Finishing ends this visit, so the next open has to pick up the state that was stored.
		settings.finish();

		// The keys and types that ShakerActivity and DetailSwitcherActivity read.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
		// getAll().get returns the stored object itself, so the value must be a Boolean, not a
		// string such as "false", and the unit must equal AppSettings.UNIT_OZ by equals.
		assertEquals(Boolean.FALSE, prefs.getAll().get(AppSettings.SOUND));
		assertEquals(AppSettings.UNIT_OZ, prefs.getAll().get(AppSettings.UNIT));

		settings = AppFlow.open(menu, R.id.imageButton_Settings, SettingsActivity.class);
		assertShown(settings, R.xml.settingbutton_sound_off, R.xml.settingbutton_unit_oz);
		// A second click on each button flips it back, which covers both directions of each
		// toggle.
		settings.findViewById(R.id.imageButtonSound).performClick();
		settings.findViewById(R.id.imageButtonUnit).performClick();
		assertShown(settings, R.xml.settingbutton_sound_on, R.xml.settingbutton_unit_ml);
		assertEquals(Boolean.TRUE, prefs.getAll().get(AppSettings.SOUND));
		assertEquals(AppSettings.UNIT_ML, prefs.getAll().get(AppSettings.UNIT));
	}

	private static void assertShown(SettingsActivity settings, int sound, int unit) {
		// Robolectric's drawable shadow records the resource id the drawable was inflated from,
		// and the test compares that id with the expected state image.
		assertEquals(sound, shadowOf(((ImageButton) settings.findViewById(R.id.imageButtonSound)).getDrawable()).getCreatedFromResId());
		assertEquals(unit, shadowOf(((ImageButton) settings.findViewById(R.id.imageButtonUnit)).getDrawable()).getCreatedFromResId());
	}
}
