/*
 * Runs a cocktail search filtered by three pickers (base, color and image), each loaded from a
 * sub-database with a "not specified" entry put first at index 0. Each button opens a
 * single-choice dialog. A pick stores its index, relabels and recolors the buttons, and reruns the
 * query so the inherited list is rebuilt. The three selected indices are the shared state: they
 * index the picker lists, are kept across recreation in the saved-state bundle, and drive
 * updateCocktailList, which the parent also calls after returning from the detail screen. The
 * picker lists must be loaded before any index is read.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import jp.co.telvivio.android.database.Cocktail;
import jp.co.telvivio.android.database.CocktailItem;
import jp.co.telvivio.android.database.DataBaseManager;
import jp.co.telvivio.android.database.ImageSearchQueryCocktailDB;
import jp.co.telvivio.android.database.SubDBType;

public class ImageSearchActivity extends SearchActivity {
	/**
	 * Bundle keys for the three indices, written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String STR_SELECTEDBASEINDEX = "STR_SELECTEDBASEINDEX";
	private static final String STR_SELECTEDCOLORINDEX = "STR_SELECTEDCOLORINDEX";
	private static final String STR_SELECTEDIMAGEINDEX = "STR_SELECTEDIMAGEINDEX";
	private Button mButtonBase;
	private Button mButtonColor;
	private Button mButtonImage;
	/**
	 * Ids passed to showDialog by the buttons and matched in onCreateDialog.
	 */
	private static final int DIALOG_CHOICE_BASE = 1;
	private static final int DIALOG_CHOICE_COLOR = 2;
	private static final int DIALOG_CHOICE_IMAGE = 3;
	/**
	 * Positions in the picker lists; 0 is always the "not specified" entry that pickerDataFromDB
	 * puts first.
	 */
	private int selectedBaseIndex;
	private int selectedColorIndex;
	private int selectedImageIndex;
	/**
	 * Full items are kept beside the name lists below in the same order, so a dialog position is
	 * also the index of the matching item.
	 */
	private ArrayList<CocktailItem> basePickerDataArray;
	private ArrayList<CocktailItem> colorPickerDataArray;
	private ArrayList<CocktailItem> imagePickerDataArray;
	private ArrayList<CharSequence> arrayBase;
	private ArrayList<CharSequence> arrayColor;
	private ArrayList<CharSequence> arrayImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The parent call sets the layout and fills the list with an unfiltered query; the picker
		// fields are still null at that point, so the first list shown is unfiltered.
		super.onCreate(savedInstanceState);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		if (adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		CocktailApplication application = (CocktailApplication)this.getApplication();
		Tracker tracker = application.getDefaultTracker();
		tracker.setScreenName("ImageSearch");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		

		// インスタンスフィールド初期化
		this.selectedBaseIndex = 0;
		this.selectedColorIndex = 0;
		this.selectedImageIndex = 0;

		// べーズはDBから読み込む
		this.basePickerDataArray = this.pickerDataFromDB(SubDBType.kBase);

		// 色はDBから読み込む
		this.colorPickerDataArray = this.pickerDataFromDB(SubDBType.kColor);

		// イメージはDBから読み込む
		this.imagePickerDataArray = this.pickerDataFromDB(SubDBType.kImage);

		// ダイアログ向けのstring arrayの生成
		this.arrayBase = new ArrayList<CharSequence>();
		this.arrayColor = new ArrayList<CharSequence>();
		this.arrayImage = new ArrayList<CharSequence>();

		// Names are copied in item order, so the dialog rows line up one-to-one with the picker
		// items.
		int i;
		int arrayCountBase = this.basePickerDataArray.size();
		for (i = 0; i < arrayCountBase; i++) {
			arrayBase.add(this.basePickerDataArray.get(i).getName());
		}

		int arrayCountColor = this.colorPickerDataArray.size();
		for (i = 0; i < arrayCountColor; i++) {
			arrayColor.add(this.colorPickerDataArray.get(i).getName());
		}

		int arrayCountImage = this.imagePickerDataArray.size();
		for (i = 0; i < arrayCountImage; i++) {
			arrayImage.add(this.imagePickerDataArray.get(i).getName());
		}

		// button
		this.mButtonBase = (Button) findViewById(R.id.buttonSelectBase);
		this.mButtonBase.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_CHOICE_BASE);
			}
		});

		this.mButtonColor = (Button) findViewById(R.id.buttonSelectColor);
		this.mButtonColor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_CHOICE_COLOR);
			}
		});

		this.mButtonImage = (Button) findViewById(R.id.buttonSelectImage);
		this.mButtonImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_CHOICE_IMAGE);
			}
		});

		// On recreation the indices come back from the bundle (getInt gives 0 for a missing key).
		// All three buttons are relabeled, but only the last call passes true, so the query runs
		// once instead of three times.
		if (savedInstanceState != null) {
			this.selectedBaseIndex = savedInstanceState
					.getInt(ImageSearchActivity.STR_SELECTEDBASEINDEX);
			this.selectedColorIndex = savedInstanceState
					.getInt(ImageSearchActivity.STR_SELECTEDCOLORINDEX);
			this.selectedImageIndex = savedInstanceState
					.getInt(ImageSearchActivity.STR_SELECTEDIMAGEINDEX);
			this.callBackActionMain(SubDBType.kBase, false);
			this.callBackActionMain(SubDBType.kColor, false);
			this.callBackActionMain(SubDBType.kImage, true);
		} else {
			// On a fresh start the buttons keep their layout text and only get the not-selected
			// color.
			this.updateButtonTextColor();
		}
	}

	/**
	 * Shows the chosen name on the button for the given type, or the default prompt when its index
	 * is 0, then recolors all buttons. If updateList is true, it requeries and redraws the list
	 * from the top. All three items are fetched first, so every index must be within its list or
	 * get throws.
	 */
	private void callBackActionMain(SubDBType inSelectedType,
			boolean updateList) {
		CocktailItem selectedBase = this.basePickerDataArray
				.get(this.selectedBaseIndex);
		CocktailItem selectedColor = this.colorPickerDataArray
				.get(this.selectedColorIndex);
		CocktailItem selectedImage = this.imagePickerDataArray
				.get(this.selectedImageIndex);

		// 選択内容をボタンに表示
		switch (inSelectedType) {
		case kBase:
			if (this.selectedBaseIndex > 0) {
				this.mButtonBase.setText(selectedBase.getName());
			} else {
				this.mButtonBase
						.setText(R.string.SELECT_BASE_ITEM_DEFALT);
			}
			break;
		case kColor:
			if (this.selectedColorIndex > 0) {
				this.mButtonColor.setText(selectedColor.getName());
			} else {
				this.mButtonColor
						.setText(R.string.SELECT_COLOR_ITEM_DEFALT);
			}
			break;
		case kImage:
			if (this.selectedImageIndex > 0) {
				this.mButtonImage.setText(selectedImage.getName());
			} else {
				this.mButtonImage
						.setText(R.string.SELECT_IMAGE_ITEM_DEFALT);
			}
			break;
		default:
			break;
		}
		this.updateButtonTextColor();

		// A new filter changes the result set, so the scroll position is reset rather than kept.
		if (updateList) {
			ArrayList<Cocktail> listCocktail = this.updateCocktailList();
			updateListView(listCocktail, true);
		}
	}

	/**
	 * Builds a picker list whose first item has primary key 0 and the localized "not specified"
	 * name, followed by the rows of the given sub-database. For example, three base rows give a
	 * list of 4, and dialog position 2 selects the second database row.
	 */
	private ArrayList<CocktailItem> pickerDataFromDB(SubDBType inDBType) {
		ArrayList<CocktailItem> cocktailItems = new ArrayList<CocktailItem>(32);
		cocktailItems.add(new CocktailItem(0,
				this.getString(R.string.PICKER_ITEM_NOTSPECIFY)));

		cocktailItems.addAll(DataBaseManager.getInstance().selectSubDatabase(this,
				inDBType));

		return cocktailItems;
	}

	/**
	 * Sets each button's color only from whether its own index is 0, so calling it after any
	 * single change keeps all three in step.
	 */
	private void updateButtonTextColor() {
		if (this.selectedBaseIndex == 0) {
			this.mButtonBase.setTextColor(this.getResources().getColor(
					R.color.imageSelectButton_NotSelected));
		} else {
			this.mButtonBase.setTextColor(this.getResources().getColor(
					R.color.imageSelectButton_Selected));
		}
		if (this.selectedColorIndex == 0) {
			this.mButtonColor.setTextColor(this.getResources().getColor(
					R.color.imageSelectButton_NotSelected));
		} else {
			this.mButtonColor.setTextColor(this.getResources().getColor(
					R.color.imageSelectButton_Selected));
		}
		if (this.selectedImageIndex == 0) {
			this.mButtonImage.setTextColor(this.getResources().getColor(
					R.color.imageSelectButton_NotSelected));
		} else {
			this.mButtonImage.setTextColor(this.getResources().getColor(
					R.color.imageSelectButton_Selected));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The parent state is saved first; only the three indices are added, because the picker
		// data is reloaded from the database in onCreate.
		super.onSaveInstanceState(outState);
		outState.putInt(ImageSearchActivity.STR_SELECTEDBASEINDEX, this.selectedBaseIndex);
		outState.putInt(ImageSearchActivity.STR_SELECTEDCOLORINDEX,this.selectedColorIndex);
		outState.putInt(ImageSearchActivity.STR_SELECTEDIMAGEINDEX,this.selectedImageIndex);
	}

	/**
	 * Builds one single-choice dialog for the three ids, titled with that picker's prompt and with
	 * the current index checked. A tap stores the tapped position, updates the button and list,
	 * then dismisses. Android's managed dialogs create each id once and reuse it, so the initially
	 * checked row comes from the index at first creation. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_CHOICE_BASE:
		case DIALOG_CHOICE_COLOR:
		case DIALOG_CHOICE_IMAGE:
			// One builder serves all three ids; the inner switch picks the title, names and
			// handler.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			switch (id) {
			case DIALOG_CHOICE_BASE:
				builder.setTitle(R.string.SELECT_BASE_ITEM_DEFALT);
				builder.setSingleChoiceItems(
						this.arrayBase.toArray(new CharSequence[0]),
						this.selectedBaseIndex,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								selectedBaseIndex = which;
								callBackActionMain(SubDBType.kBase, true);
								dialog.dismiss();
							}
						});
				break;
			case DIALOG_CHOICE_COLOR:
				builder.setTitle(R.string.SELECT_COLOR_ITEM_DEFALT);
				builder.setSingleChoiceItems(
						this.arrayColor.toArray(new CharSequence[0]),
						this.selectedColorIndex,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								selectedColorIndex = which;
								callBackActionMain(SubDBType.kColor, true);
								dialog.dismiss();
							}
						});
				break;
			case DIALOG_CHOICE_IMAGE:
				builder.setTitle(R.string.SELECT_IMAGE_ITEM_DEFALT);
				builder.setSingleChoiceItems(this.arrayImage.toArray(new CharSequence[0]), this.selectedImageIndex,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								selectedImageIndex = which;
								callBackActionMain(SubDBType.kImage, true);
								dialog.dismiss();
							}
						}
					);
				break;
			}
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	/**
	 * The layout, row layout and list id are handed to the parent, which uses them in its
	 * onCreate.
	 */
	@Override
	protected int getContentViewID() {
		return R.layout.imagesearch;
	}

	@Override
	protected int getListItemID() {
		return R.layout.cocktail;
	}

	@Override
	protected int getListViewID() {
		return R.id.listViewImageSearch;
	}

	/**
	 * Sections rows by the first hiragana character of each cocktail's reading, using the index
	 * titles and their group characters from string resources.
	 */
	@Override
	protected SectionListInterface<Cocktail> createSectionListInterface() {
		return new KanaSection<Cocktail>(
				this.getString(R.string.TABLE_INDEX_TITLE),
				this.getString(R.string.TABLE_INDEX_SEARCH_TITLE)) {
			@Override
			public int getSectionIndex(Cocktail data) {
				return this.getSectionIndexByString(data.getHiragana());
			}

			public String getSectionName(int index) {
				return String.valueOf(this.getSectionCharacter(index));
			}
		};
	}

	/**
	 * Base and color are sent as primary keys, which are 0 for "not specified". Image is sent by
	 * name, and only when its key is above 0; otherwise an empty name goes into the query. For
	 * example, an image item with key 5 and name "X" passes "X".
	 */
	@Override
	protected ArrayList<Cocktail> updateCocktailList() {
		CocktailItem selectedBase = this.basePickerDataArray
				.get(this.selectedBaseIndex);
		CocktailItem selectedColor = this.colorPickerDataArray
				.get(this.selectedColorIndex);
		CocktailItem selectedImage = this.imagePickerDataArray
				.get(this.selectedImageIndex);

		String imageName = "";
		if (selectedImage.getPrimaryKey() > 0) {
			imageName = selectedImage.getName();
		}

		ImageSearchQueryCocktailDB queryDB = new ImageSearchQueryCocktailDB(
				selectedBase.getPrimaryKey(), selectedColor.getPrimaryKey(),
				imageName);
		return DataBaseManager.getInstance().selectDatabase(this, queryDB);
	}

	/**
	 * Lets the parent show the section index strip whenever the result list is not empty.
	 */
	@Override
	protected boolean hasIndexControl() {
		return true;
	}
}
