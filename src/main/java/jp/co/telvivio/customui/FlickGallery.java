package jp.co.telvivio.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that turns exactly one page per flick, whatever the flick's speed.
 */
@SuppressWarnings("deprecation")
public class FlickGallery extends Gallery {

    public FlickGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A flick to the left shows the next page and one to the right the previous page, as the
     * arrow keys do.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode = (e2.getX() < e1.getX()) ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        onKeyDown(keyCode, null);
        return true;
    }
}
