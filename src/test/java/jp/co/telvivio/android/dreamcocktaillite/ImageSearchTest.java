/*
 * Checks the image search screen. The base, color and image buttons each open a dialog of choices;
 * a choice narrows the list and colors the button label, and 指定しない clears it. The choices and the
 * list come back after the activity is recreated. The second test checks that an empty result
 * hides the index strip and that a match shows it again.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageSearchTest {
	@Test
	public void choicesNarrowTheListAndComeBackAfterRecreation() {
		TopMenuActivity menu = AppFlow.topMenu();
		menu.findViewById(R.id.imageButton_ImageSearch).performClick();
		ActivityController<ImageSearchActivity> controller = AppFlow.follow(menu, ImageSearchActivity.class);
		ImageSearchActivity search = controller.get();
		// With no choice made, all 14 cocktails are listed.
		assertEquals(14, names(search).size());
		assertLabel(search, R.id.buttonSelectBase, "ベースを選ぶ", R.color.imageSelectButton_NotSelected);

		pick(search, R.id.buttonSelectBase, "ジン");
		assertEquals(Arrays.asList("ギムレット", "ジン・トニック", "ネグローニ", "ホワイト・レディ", "マティーニ"), names(search));
		// A chosen button shows the choice itself in the selected color instead of its prompt.
		assertLabel(search, R.id.buttonSelectBase, "ジン", R.color.imageSelectButton_Selected);
		pick(search, R.id.buttonSelectColor, "白");
		// Choices combine: base ジン plus color 白 leaves two.
		assertEquals(Arrays.asList("ギムレット", "ホワイト・レディ"), names(search));
		// an image matches at the start of a cocktail's list or after a comma
		pick(search, R.id.buttonSelectImage, "華やか");
		assertEquals(Arrays.asList("ホワイト・レディ"), names(search));
		// 指定しない puts back the prompt text and the not-selected color.
		pick(search, R.id.buttonSelectColor, "指定しない");
		assertLabel(search, R.id.buttonSelectColor, "色を選ぶ", R.color.imageSelectButton_NotSelected);
		pick(search, R.id.buttonSelectImage, "食前");
		assertEquals(Arrays.asList("ネグローニ", "マティーニ"), names(search));

		// recreate goes through the saved state, so the base and image choices and the list built
		// from them must come back.
		search = controller.recreate().get();
		assertEquals(Arrays.asList("ネグローニ", "マティーニ"), names(search));
		assertLabel(search, R.id.buttonSelectBase, "ジン", R.color.imageSelectButton_Selected);
		assertLabel(search, R.id.buttonSelectImage, "食前", R.color.imageSelectButton_Selected);

		ListView list = (ListView) search.findViewById(R.id.listViewImageSearch);
		// Position 1 is the first row after the な header, ネグローニ, whose key is 8.
		AppFlow.tap(list, 1);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(DetailSwitcherActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(8, detail.getIntExtra(AppIntent.ID, 0));
	}

	@Test
	public void aChoiceThatMatchesNothingEmptiesTheListAndHidesTheIndex() {
		ImageSearchActivity search = AppFlow.open(AppFlow.topMenu(), R.id.imageButton_ImageSearch, ImageSearchActivity.class);
		pick(search, R.id.buttonSelectBase, "テキーラ");
		pick(search, R.id.buttonSelectColor, "赤");
		assertEquals(Arrays.asList(), names(search));
		// An empty result hides the index; clearing the color brings back a match and shows it
		// again.
		assertEquals(View.GONE, search.findViewById(R.id.listViewIndex).getVisibility());
		pick(search, R.id.buttonSelectColor, "指定しない");
		assertEquals(Arrays.asList("マルガリータ"), names(search));
		assertEquals(View.VISIBLE, search.findViewById(R.id.listViewIndex).getVisibility());
	}

	private static void pick(ImageSearchActivity search, int button, String item) {
		search.findViewById(button).performClick();
		// The latest dialog is the one the click just opened; the item is picked by its label, so
		// the test does not depend on the order of the choices.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(items.indexOf(item));
	}

	private static void assertLabel(ImageSearchActivity search, int id, String text, int color) {
		Button button = (Button) search.findViewById(id);
		assertEquals(text, button.getText().toString());
		// Both sides are resolved colors, so the label must use exactly that resource color.
		assertEquals(search.getResources().getColor(color), button.getCurrentTextColor());
	}

	private static List<String> names(ImageSearchActivity search) {
		return AppFlow.names((ListView) search.findViewById(R.id.listViewImageSearch));
	}
}
