package jp.co.telvivio.customui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until it fits its width on one line. The size that the layout
 * gives is the largest it takes.
 */
public class ResizeTextView extends TextView {

    private final float mMaxTextSize;
    private boolean mFitPending = false;

    public ResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
    }

    /**
     * Fits the current text. Before the view has a width, the fit waits for the first layout.
     */
    public void setFitTextSize() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            mFitPending = true;
            return;
        }
        mFitPending = false;

        Paint paint = new Paint(getPaint());
        String text = getText().toString();
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // One pixel at a time, down to 1 px at the least.
        while (size > 1 && paint.measureText(text) > width) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mFitPending) {
            // Posted, so the new size is not set in the middle of this layout pass.
            post(new Runnable() {
                public void run() {
                    setFitTextSize();
                }
            });
        }
    }
}
