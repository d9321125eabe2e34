/*
 * Drives ShakerActivity's round through touch drags, accelerometer events and the contact picker,
 * then checks which sounds its SoundPool played and which Activity it started. openShaker clicks
 * the top menu's Today button and follows it to the shaker. drag sends one ACTION_MOVE, and
 * alternating its y makes each call a counted shake. shakeUntilTheDetailOpens drags until a
 * DetailSwitcherActivity intent appears and returns its id extra. sounds reaches the private
 * SoundPool by reflection. Contactbook answers contact queries in place of the device's provider.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ShakerTest {
	@Test
	public void dragsStandInForShakingUntilTheDetailOfACocktailOpens() throws Exception {
		ActivityController<ShakerActivity> shaker = openShaker(AppFlow.topMenu());
		View view = shaker.get().findViewById(R.id.imageViewShaker);
		// Each counted shake plays its sound, and 17 to 25 of them end the round.
		for (int i = 1; i <= 16; i++) {
			// Starting from y 100 when i is 1, each drag moves 100 pixels away from the last one.
			drag(view, i % 2 == 0 ? 0 : 100);
			assertTrue(sounds(shaker.get()).wasResourcePlayed(R.raw.shakedown));
			// Clearing after each check means the next assertion sees only the next drag's sound.
			sounds(shaker.get()).clearPlayed();
		}
		// Sixteen shakes are below the minimum, so the round is still open here. The helper keeps
		// dragging until the detail starts.
		int id = shakeUntilTheDetailOpens(shaker.get());
		// The helper returns 0 when the intent has no id extra, so a missing id fails this range
		// check.
		assertTrue(id >= 1 && id <= 14);
		assertTrue(sounds(shaker.get()).wasResourcePlayed(R.raw.shakeend));
	}

	@Test
	public void theAccelerometerCountsShakesUpAndDownAndTheSoundSettingSilencesThem() throws Exception {
		TopMenuActivity menu = AppFlow.topMenu();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is registered before the shaker opens, so the listener that the shaker
		// registers receives the events sent later.
		shadowOf(sensors).addSensor(accelerometer);

		ShakerActivity shaker = openShaker(menu).get();
		shakeTheDevice(sensors, accelerometer, shaker);
		assertTrue(sounds(shaker).wasResourcePlayed(R.raw.shakeup));
		assertTrue(sounds(shaker).wasResourcePlayed(R.raw.shakedown));

		// With sound on by default, one click on the settings screen turns it off for the next
		// shaker.
		AppFlow.open(menu, R.id.imageButton_Settings, SettingsActivity.class).findViewById(R.id.imageButtonSound).performClick();
		shaker = openShaker(menu).get();
		shakeTheDevice(sensors, accelerometer, shaker);
		assertFalse(sounds(shaker).wasResourcePlayed(R.raw.shakeup));
		assertFalse(sounds(shaker).wasResourcePlayed(R.raw.shakedown));
		// The round still ends, since shakeTheDevice returns only after the detail starts, but the
		// end sound is silent as well.
		assertFalse(sounds(shaker).wasResourcePlayed(R.raw.shakeend));
	}

	private static void shakeTheDevice(SensorManager sensors, Sensor accelerometer, ShakerActivity shaker) {
		// Over 120 events there are 30 upward and 30 downward swings, 60 in all, far more than a
		// round needs.
		for (int i = 0; i < 120; i++) {
			// up, rest, down, rest: each swing counts once
			float y = (i % 4 == 0) ? 20f : (i % 4 == 2) ? -20f : 0f;
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setTimestamp(i).setValues(new float[] {0f, y, 0f}).build());
			// The check runs after every event, so the helper stops at the first detail intent. It
			// throws only if none appears after all 120 events.
			Intent detail = shadowOf(shaker).getNextStartedActivity();
			if (detail != null) {
				assertEquals(DetailSwitcherActivity.class.getName(), detail.getComponent().getClassName());
				return;
			}
		}
		throw new AssertionError("the round did not end");
	}

	@Test
	public void aPickedNameGivesTheSameCocktailAllDayAndANamelessContactIsRefused() throws Exception {
		// Registering under the contacts authority routes queries on Contacts.CONTENT_URI to
		// Contactbook.
		Robolectric.setupContentProvider(Contactbook.class, "com.android.contacts");
		ActivityController<ShakerActivity> shaker = openShaker(AppFlow.topMenu());

		pick(shaker, 1);
		assertEquals("山田 花子さんの今日のカクテル",
				((TextView) shaker.get().findViewById(R.id.textViewName)).getText().toString());
		// Three more rounds, each after a pause and resume, must give the same id, so the pick
		// depends on the chosen name and not on chance.
		int first = shakeUntilTheDetailOpens(shaker.get());
		for (int round = 0; round < 3; round++) {
			shaker.pause().resume();
			assertEquals(first, shakeUntilTheDetailOpens(shaker.get()));
		}

		// Contact 2 has a null display name, so an alert is expected and the label keeps the
		// previous name.
		pick(shaker, 2);
		assertEquals("この連絡先には名前がありません。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("山田 花子さんの今日のカクテル",
				((TextView) shaker.get().findViewById(R.id.textViewName)).getText().toString());
	}

	/** The contacts provider of the device: contact 1 has a name, contact 2 has none. */
	public static class Contactbook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns exactly one row. For example, a URI ending in "2" gives id "2"
			// with a null name, while "1" gives the named contact.
			MatrixCursor cursor = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME});
			String id = uri.getLastPathSegment();
			cursor.addRow(new Object[] {id, "1".equals(id) ? "山田 花子" : null});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static ActivityController<ShakerActivity> openShaker(TopMenuActivity menu) {
		menu.findViewById(R.id.imageButton_Today).performClick();
		return AppFlow.follow(menu, ShakerActivity.class);
	}

	/**
	 * The picker result is delivered between pause and resume, which matches the lifecycle order
	 * when another Activity covers the shaker.
	 */
	private static void pick(ActivityController<ShakerActivity> shaker, int contact) {
		shaker.get().findViewById(R.id.imageButtonAddress).performClick();
		Intent picker = shadowOf(shaker.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		shaker.pause();
		shadowOf(shaker.get()).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(contact))));
		shaker.resume();
	}

	private static int shakeUntilTheDetailOpens(ShakerActivity shaker) {
		View view = shaker.findViewById(R.id.imageViewShaker);
		// Thirty drags are more than the maximum of 25 shakes per round.
		for (int i = 0; i < 30; i++) {
			drag(view, i % 2 == 0 ? 100 : 0);
			Intent detail = shadowOf(shaker).getNextStartedActivity();
			if (detail != null) {
				assertEquals(DetailSwitcherActivity.class.getName(), detail.getComponent().getClassName());
				// A round must start exactly one detail Activity.
				assertNull(shadowOf(shaker).getNextStartedActivity());
				return detail.getIntExtra(AppIntent.ID, 0);
			}
		}
		throw new AssertionError("the round did not end");
	}

	private static void drag(View view, float y) {
		long now = SystemClock.uptimeMillis();
		// Only y differs between calls. x stays at 10, and the down time equals the event time.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
	}

	private static ShadowSoundPool sounds(ShakerActivity shaker) throws Exception {
		// The private field names are looked up by string, so renaming soundEffect or soundPool
		// makes this throw NoSuchFieldException at run time.
		Field effect = ShakerActivity.class.getDeclaredField("soundEffect");
		effect.setAccessible(true);
		Field pool = SoundEffect.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(effect.get(shaker)));
	}
}
