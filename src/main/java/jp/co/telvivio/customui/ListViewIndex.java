/*
 * Draws a vertical column of section labels beside a list and, while a finger is down on it, makes
 * the list jump to the section whose label is closest to the finger. Labels come from the attached
 * list's section headers, or a fixed kana set when no list is attached. Measuring and every
 * touch-down rebuild the label positions through updateIndexInfos. Touch events set the drag state
 * and the nearest label, and each redraw during a drag selects that header's row in the list. When
 * the labels don't fit the height, a shorter list with sampled labels and dot separators is shown
 * instead.
 */
package jp.co.telvivio.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

// = リストの見出しをインデックス表示し、タッチでその見出しへジャンプさせるView //

public class ListViewIndex extends View {

	private final String TAG = "ListViewIndex"; // デバッグ用

	/**
	 * Touch states kept in mTouchState; DRAGGING makes onDraw fill the highlight box and scroll
	 * the list.
	 */
	private final int NONE = 0;
	private final int DRAGGING = 1;

	Paint indexTextPaint; // テキスト用のpaint
	Paint rectPaint; // indexのあるエリア表示用のpaint
	Paint pointerPaint; // デバッグ用のタッチ座標表示用のpaint

	Point mTouchPoint = new Point(0, 0); // タッチ座標
	Point[] mIndexPointList; // indexの座標

	int mTouchState = NONE; // タッチステータス
	/**
	 * A value of -1 means no label positions exist; otherwise it is a position in mIndexList, even
	 * while the shorter list is on screen.
	 */
	int mNearestIndex = -1; // 最も近いindex

	List<String> mIndexList; // index用リスト
	/**
	 * Stays null unless the full list has more labels than fit the height.
	 */
	List<String> mShortIndexList; // indexが長いとき用のリスト
	Point[] mShortIndexPointList; // 切り詰めたindexの座標

	int mTextSize; // テキストのサイズ
	/**
	 * Text size in pixels; it also serves as the height of one row when working out how many
	 * labels fit.
	 */
	float mTextSizeForDisplay; // 表示用のテキストサイズ

	// -- レイアウトサイズ //
	int mLayoutWidth = 0;
	int mLayoutHeight = 0;
	int mPaddingTop = 0;
	int mPaddingBottom = 0;

	ListView mTargetListView; // 関連づけられるListView

	private final int DEFAULT_TEXT_SIZE = 10; // デフォルトのテキストサイズ

	int mTextColor = Color.DKGRAY;
	int mSelectedRectColor = Color.YELLOW;

	// -- デバッグ用
	boolean DEBUG_MODE = false;

	// iOS風にインデクスの表示を変化
	boolean LIKE_IOS = true;

	// -- 以下コンスタラクタ
	public ListViewIndex(Context context) {
		super(context);

		initView(context, null);
	}

	public ListViewIndex(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context, attrs);
	}

	public ListViewIndex(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context, attrs);
	}

	// -- initialize
	private void initView(Context context, AttributeSet attrs) {

		// 色を属性で指定できるように
		if (attrs != null) {
			// A missing or unparsable value makes Color.parseColor throw a RuntimeException, which
			// is caught, so the default color stays.
			try {
				String color = attrs.getAttributeValue(null, "textColor");
				mTextColor = Color.parseColor(color);
			} catch (RuntimeException e) {
			}
			try {
				String color = attrs.getAttributeValue(null, "selectedRectColor");
				mSelectedRectColor = Color.parseColor(color);
			} catch (RuntimeException e) {
			}
		}

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float scaledDensity = metrics.scaledDensity;

		float diffScaleDensity = 1.0f;

		mTextSize = DEFAULT_TEXT_SIZE;
		mTextSizeForDisplay = (mTextSize * scaledDensity) * diffScaleDensity;

		// The cast binds before the multiply, so a display size of 20.5 gives 20 * 2 = 40 pixels
		// of padding.
		mPaddingTop = (int) mTextSizeForDisplay * 2;
		mPaddingBottom = (int) mTextSizeForDisplay * 2;

		// -- set default mIndexList
		if (mIndexList == null) {
			mIndexList = new ArrayList<String>();
			mIndexList.add("あ");
			mIndexList.add("か");
			mIndexList.add("さ");
			mIndexList.add("た");
			mIndexList.add("な");
			mIndexList.add("は");
			mIndexList.add("ま");
			mIndexList.add("や");
			mIndexList.add("ら");
			mIndexList.add("わ");
		}

		// rectの色
		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setColor(mSelectedRectColor);

		pointerPaint = new Paint();
		pointerPaint.setAntiAlias(true);
		pointerPaint.setColor(Color.RED);

		// indexのテキスト用
		indexTextPaint = new Paint();
		indexTextPaint.setAntiAlias(true);
		indexTextPaint.setColor(mTextColor);

		// mIndexListからタッチ範囲x, yの座標取得
		updateIndexInfos();

		// updateIndexInfos above runs while mLayoutWidth and mLayoutHeight are still 0, so these
		// positions are provisional until onMeasure recomputes them.
		invalidate();
	}// - end initView

	// -- onMeasureでmLayoutWidth/mLayoutHeightを設定
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int WRAP_CONTENT = -2;

		// Without an exact spec the view takes 100 pixels on that axis.
		int width = 100;
		int height = 100;

		// Only an exact spec gives a size to take; any other stands for WRAP_CONTENT.
		int specWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : WRAP_CONTENT;
		int specHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : WRAP_CONTENT;

		if (specWidth != WRAP_CONTENT) {
			// Padding is taken off the width only; an exact width of 60 with 5 on each side gives
			// 50.
			width = specWidth - this.getPaddingRight() - this.getPaddingLeft();
		}

		if (specHeight == WRAP_CONTENT) {
			height = 100;
		} else {
			height = specHeight;
		}

		mLayoutWidth = width;
		mLayoutHeight = height;

		Log.i(TAG, "onMeasure set width = " + width + ", height = " + height);
		setMeasuredDimension(width, height);

		// mIndexListからタッチ範囲x, yの座標取得
		updateIndexInfos();
	}

	// ------------------- インデックス類 //

	// -- シーン遷移など、外部 ListViewを保持し、indexの算出 (from Sceneなど)
	public void setListView(ListView listView) {
		// Resets the drag state so a list swapped in mid-drag doesn't get scrolled.
		mTargetListView = listView;
		this.mTouchState = NONE;

		// mIndexListからタッチ範囲x, yの座標取得
		updateIndexInfos();

		invalidate();
	}

	public void updateIndexInfos() {
		// Clearing these first ensures a shorter list built for an earlier, smaller layout isn't
		// shown once the full list fits.
		mShortIndexList = null;
		mShortIndexPointList = null;

		updateIndexList();
		updateIndexPointList();

		updateShortIndexList();
		updateShortIndexPointList();
	}

	/** -- 現在のmTargetListViewからmIndexを算出, mIndexListを設定 */
	private void updateIndexList() {

		if (mTargetListView != null) {

			// The attached list's adapter must be a SeparatedBaseListAdapter, or this cast throws.
			SeparatedBaseListAdapter ad = (SeparatedBaseListAdapter) mTargetListView.getAdapter();

			ArrayList<String> headerList = ad.getHeaders();
			// With no headers the list becomes null, which leaves the position arrays null and
			// makes onDraw draw no labels.
			mIndexList = headerList.size() == 0 ? null : new ArrayList<String>(); // indexが０個の場合は、無意味

			for (int i = 0; i < headerList.size(); i++) {
				String header = headerList.get(i);
				mIndexList.add(header);
			}

			updateIndexPointList();

			invalidate();
		}
	}

	/** -- mIndexListをもとにmIndexPointList表示座標を更新 */
	private void updateIndexPointList() {
		mIndexPointList = getIndexPositions(mIndexList);
	}

	/** -- 必要に応じてmIndexListを切り詰めたmShortIndexList生成 */
	private void updateShortIndexList() {

		if (mIndexList == null)
			return;

		// rectを超える場合、用いる
		int layoutHeight = mLayoutHeight;
		layoutHeight -= mPaddingTop;
		// Counts how many rows of text height fit between the paddings: height 400, paddings 40
		// and text 20 give 320 / 20 = 16.
		int maxItemCount = (int) ((layoutHeight - mPaddingBottom) / mTextSizeForDisplay);

		int indexCount = mIndexList.size();

		if (indexCount > maxItemCount) {

			// index数は奇数に
			int newCount = (maxItemCount % 2 == 0) ? maxItemCount - 1 : maxItemCount;

			mShortIndexList = new ArrayList<String>(); // ここで奇数個に切り詰め
			for (int i = 0; i < newCount; i++) {

				if (i % 2 != 0) {
					mShortIndexList.add("・");
				} else {
					// Even slots sample the full list evenly so the first and last labels always
					// appear; with 15 slots and 20 labels, slot 6 takes label 6 / 14 * 19 = 8.14,
					// truncated to 8.
					mShortIndexList.add(mIndexList.get((int) ((float) i / (newCount - 1) * (indexCount - 1))));
				}

			}
		}
	}

	/** -- mShortIndexListをもとにmShortIndexPointList表示座標を更新 */
	private void updateShortIndexPointList() {
		mShortIndexPointList = getIndexPositions(mShortIndexList);
	}

	/** -- indexListの各項目の表示座標を算出 */
	private Point[] getIndexPositions(List<String> indexList) {

		Point[] list = null;

		if (indexList == null)
			return list;

		int indexCount = indexList.size();

		// インデックスを表示するのは全体の中央
		int x = mLayoutWidth / 2; // インデックス表示開始位置は一律

		int layoutHeight = mLayoutHeight;

		// An empty list yields null, just as a null list does, so callers get no positions.
		if (indexList == null || indexCount == 0)
			return list;

		layoutHeight -= mPaddingTop;
		layoutHeight -= mPaddingBottom;

		// index間の間隔 //
		float indexStableDy = indexCount == 1 ? 0.0f : (float) layoutHeight / (indexCount - 1);

		list = new Point[indexCount];
		// Accumulating in a float keeps truncation from adding up, so the last label lands on the
		// bottom padding line.
		float cy = mPaddingTop; // float精度を落とさないため
		for (int i = 0; i < list.length; i++) {
			Point pt = new Point();
			pt.x = x;
			pt.y = (int) cy;
			list[i] = pt;

			cy += indexStableDy;
		}

		return list;
	}

	// ------------------- 描画 //

	@Override
	protected void onDraw(Canvas canvas) {

		// タッチ座標
		if (DEBUG_MODE)
			canvas.drawCircle(mTouchPoint.x, mTouchPoint.y, 5, pointerPaint);

		// -- iOS風にタッチされたときに表示
		if (LIKE_IOS && mTouchState == DRAGGING) {
			int rectWidth = mLayoutWidth;
			// The corner radius is a third of the width, so a 60-pixel-wide view gets radius 20.
			canvas.drawRoundRect(new RectF(0, 0, mLayoutWidth, mLayoutHeight), rectWidth / 3f, rectWidth / 3f, rectPaint);
		}

		// -- index
		List<String> viewIndexList = getIndexListForDisplay();
		Point[] viewIndexPointList = getIndexPointListForDisplay();

		// Null when no labels exist, and then only the optional highlight box is drawn.
		if (viewIndexPointList == null)
			return;

		for (int i = 0; i < viewIndexPointList.length; i++) {

			if (mNearestIndex == i) {
			}

			Point pos = viewIndexPointList[i];

			indexTextPaint.setTextSize(mTextSizeForDisplay); // サイズ指定
			// Text size stands in for the glyph width and height, centering each label roughly on
			// its point and putting the baseline half a size below.
			int tx = (int) (pos.x - indexTextPaint.getTextSize() / 2f); // テキストのxはそのテキストの半分
			int ty = (int) (pos.y + indexTextPaint.getTextSize() / 2f); // テキストのyもそのテキストの半分補正

			canvas.drawText(viewIndexList.get(i), tx, ty, indexTextPaint);
		}

		// -- scroll /
		scrollToSelectedHeader();

	}// - end onDraw

	private List<String> getIndexListForDisplay() {

		return (mShortIndexList != null && mShortIndexList.size() != 0 ? mShortIndexList : mIndexList);
	}

	private Point[] getIndexPointListForDisplay() {

		return (mShortIndexList != null && mShortIndexList.size() != 0 ? mShortIndexPointList : mIndexPointList);
	}

	// -- タッチしたindexの地点にリストをスクロールさせる
	private void scrollToSelectedHeader() {

		// -- headerみたす場所にすくろーるさせる
		if (mTargetListView != null && mTouchState == DRAGGING) {
			// This runs from onDraw, so each redraw caused by a touch during a drag selects the
			// matching row again.
			ListAdapter adapter = mTargetListView.getAdapter();
			// mNearestIndex comes from the full list's positions, so it indexes mIndexList and
			// never the shorter display list.
			String currentHeader = mIndexList.get(mNearestIndex);

			for (int i = 0; i < mTargetListView.getCount(); i++) {
				// 見出し行のビュータイプは -1
				if (adapter.getItemViewType(i) == SeparatedBaseListAdapter.TYPE_SECTION_HEADER) {
					String headerText = adapter.getItem(i).toString();
					if (currentHeader.equals(headerText)) {
						// The zero-distance scroll helper is reached only on FROYO or later.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							FunctionsForVer8.StopScroll(mTargetListView);
						}
						// Only the first header row whose text matches is selected.
						mTargetListView.setSelection(i);
						break;
					}
				}
			}

		}
	}

	// ------------------- イベント //
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The point is kept so a debug dot can be drawn at it in onDraw.
		mTouchPoint.x = (int) event.getX();
		mTouchPoint.y = (int) event.getY();

		// ACTION_DOWN refreshes positions, then falls through to set DRAGGING; every action except
		// ACTION_UP and ACTION_CANCEL counts as dragging.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// -- mIndexListからタッチ範囲x, yの座標取得
			updateIndexInfos();
		default:
			mTouchState = DRAGGING;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = NONE;
			break;
		}

		// 最も近いindex num
		mNearestIndex = getNearestIndexNum(mTouchPoint);

		// Redraws only when a nearest label was found, which in turn triggers the scroll in
		// onDraw.
		if (mNearestIndex >= 0)
			invalidate();

		// Consuming every event keeps the moves and the lift of the same gesture coming to this
		// view.
		return true;
	}

	// mNearestIndexを取得
	private int getNearestIndexNum(Point p) {

		int index = -1;

		// -1 tells the caller there is nothing to select.
		if (mIndexPointList == null || p == null)
			return index;

		float distance = Float.MAX_VALUE;
		// Only vertical distance counts, and the strict comparison keeps the earlier label on a
		// tie: labels at 40 and 80 with a touch at 60 give the one at 40.
		index = 0;
		int posy = p.y;

		for (int i = 0; i < mIndexPointList.length; i++) {
			Point pos = mIndexPointList[i];
			float dist = Math.abs(pos.y - posy);
			if (dist < distance) {
				distance = dist;
				index = i;
			}
		}

		return index;
	}

}// - end ListViewIndex
