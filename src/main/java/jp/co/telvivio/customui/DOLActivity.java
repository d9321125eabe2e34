package jp.co.telvivio.customui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Activity that drops further launches and press-down input from the moment it starts another
 * activity until it next resumes.
 */
public class DOLActivity extends Activity {

    private boolean mIsLock = false;
    
    public void setLockActivity(boolean isLock){
        mIsLock = isLock;
    }
    
    public boolean isLockActivity(){
        return mIsLock;
    }
    
    @Override
    public void startActivity(Intent intent){
        // While locked, the launch is dropped without notice, so a double tap opens only one
        // activity.
        if(!mIsLock){
            // Request code 0 routes every plain start through startActivityForResult, so
            // onActivityResult also fires for these launches.
            super.startActivityForResult(intent, 0);
            mIsLock = true;
        }
    }
    
    @Override
    protected void onResume(){
        // Cleared before super so coming back here, with or without a result, re-enables launches
        // and input.
        mIsLock = false;
        super.onResume();
    }
    
    public void startActivityForResultWithLock(Intent intent, int requestCode){
        if(!mIsLock){
            startActivityForResult(intent, requestCode);
            mIsLock = true;
        }
    }
    
    /**
     * Called to process key events.  You can override this to intercept all 
     * key events before they are dispatched to the window.  Be sure to call 
     * this implementation for key events that should be handled normally. 
     * 
     * @param event The key event.
     * 
     * @return boolean Return true if this event was consumed. 
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is swallowed while locked; up and move events still pass, so a gesture
        // already under way can finish.
        return isLockActivity() && event.getAction() == KeyEvent.ACTION_DOWN? 
                true: super.dispatchKeyEvent(event);
    }
    
    /**
     * Called to process touch screen events.  You can override this to 
     * intercept all touch screen events before they are dispatched to the
     * window.  Be sure to call this implementation for touch screen events
     * that should be handled normally.
     *
     * @param ev The touch screen event.
     *
     * @return boolean Return true if this event was consumed. 
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return isLockActivity() && ev.getAction() == MotionEvent.ACTION_DOWN? 
                true: super.dispatchTouchEvent(ev);
    }
    
    /**
     * Called to process trackball events.  You can override this to 
     * intercept all trackball events before they are dispatched to the
     * window.  Be sure to call this implementation for trackball events
     * that should be handled normally.
     * 
     * @param ev The trackball event.
     *
     * @return boolean Return true if this event was consumed. 
     */
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        return isLockActivity() && ev.getAction() == MotionEvent.ACTION_DOWN? 
                true: super.dispatchTrackballEvent(ev);
    }

}
