package jp.co.telvivio.android.dreamcocktaillite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.telvivio.android.database.Cocktail;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Runs the app as a user does: from the top menu, through the Intents that each screen starts. */
final class AppFlow {
	private AppFlow() {
	}

	static TopMenuActivity topMenu() {
		return Robolectric.buildActivity(TopMenuActivity.class).setup().get();
	}

	/** Clicks a view of the screen and starts the Activity that the click asked for. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
		from.findViewById(viewId).performClick();
		return follow(from, expected).get();
	}

	/** Builds the Activity of the Intent that the screen last started. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** The cocktail rows of a list, section headers left out. */
	static List<Cocktail> rows(ListView list) {
		List<Cocktail> rows = new ArrayList<Cocktail>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Cocktail) {
				rows.add((Cocktail) item);
			}
		}
		return rows;
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (Cocktail cocktail : rows(list)) {
			names.add(cocktail.getName());
		}
		return names;
	}

	/** The list position of the cocktail with this name, section headers counted. */
	static int positionOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Cocktail && ((Cocktail) item).getName().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	/** The row view that the list's adapter builds for the cocktail with this name. */
	static View rowView(ListView list, String name) {
		return list.getAdapter().getView(positionOf(list, name), null, list);
	}

	/** Taps the row at this position, as a user does. */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
