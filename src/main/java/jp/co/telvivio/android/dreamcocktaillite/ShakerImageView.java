/*
 * Draws the shaker screen on a SurfaceView from a separate loop thread: a stretched background, a
 * shaker image that bobs up or down on request, and a prompt image that pulses in size. The view
 * owns at most one ShakerThread. The thread starts only once the surface exists and has a size. It
 * is stopped and joined when the surface changes or is destroyed, or when the host calls
 * endThread. The host drives it with startAnimation for each swing and finish to stop.
 * startAnimation and setStateShaker change shared state under the SurfaceHolder lock, which the
 * frame loop holds while updating and drawing.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ShakerImageView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Direction codes passed to startAnimation; MOVE_UP first moves the shaker toward the top of
	 * the screen.
	 */
	public static final int MOVE_STOP = 1;
	public static final int MOVE_UP = 1;
	public static final int MOVE_DOWN = 2;
	
	/**
	 * mThread is null whenever no loop runs; mIsSurfaceCreated and the stored size gate
	 * startThread.
	 */
	private ShakerThread mThread = null;
	private boolean mIsSurfaceCreated = false;
	private int mSurfaceWidth = 0;
	private int mSurfaceHeight = 0;
	
	public ShakerImageView(Context context) {
		super(context);
		init();
	}

	public ShakerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ShakerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
	}

	/**
	 * Only records that the surface exists; the thread starts from surfaceChanged, which the
	 * holder calls after creation with the size.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		mIsSurfaceCreated = true;
	}

	/**
	 * Stops the thread and waits for it before returning, since the surface must not be drawn on
	 * once this callback returns; an interrupted join is simply retried.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mThread != null) {
			// just shut down the thread
			boolean retry = true;
			mThread.setRunning(false);
			while (retry) {
				try {
					mThread.join();
					retry = false;
				} catch (InterruptedException e) {
					// we will try it again and again...
				}
			}
		}
		mThread = null;
		mIsSurfaceCreated = false;
		mSurfaceWidth = 0;
		mSurfaceHeight = 0;
	}

	/**
	 * A fresh thread is built so that updatePosition sizes everything for the new width; an old
	 * instance cannot be reused because run() recycles its bitmaps when it ends.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mSurfaceWidth = width;
		mSurfaceHeight = height;
		endThread();
		startThread();
	}
	
	/**
	 * Ignored while no thread runs, as between pause and resume.
	 */
	public void startAnimation( int direct )
	{
		if( mThread != null )
		{
			mThread.startAnimation( direct );
		}
	}
	
	/**
	 * Parks the shaker at rest and halts the text pulse at its current size.
	 */
	public void finish()
	{
		if( mThread != null )
		{
			mThread.setStateShaker( ShakerThread.STATE_READY, true );
			mThread.setStateText( ShakerThread.STATE_READY );
		}
	}

	/**
	 * Does nothing if a thread already runs or the surface is not ready; each call that passes
	 * builds a new ShakerThread, which decodes its bitmaps again.
	 */
	public void startThread() {
		if (mThread == null && mIsSurfaceCreated && mSurfaceWidth != 0 && mSurfaceHeight != 0) {
			// create the game loop thread
			mThread = new ShakerThread(getHolder(), getContext(), new Handler() {
				@Override
				public void handleMessage(Message m) {
				}
			});

			// Sizes are set before start() so the first frame already has them.
			mThread.updatePosition( getContext(), mSurfaceWidth, mSurfaceHeight );
			
			// start the game loop thread
			mThread.setRunning(true);
			mThread.start();
		}
	}
	
	/**
	 * setRunning(false) lets the loop finish its current frame and leave; join waits for it,
	 * retrying on interrupt, so no thread draws after this returns.
	 */
	public void endThread() {
		if (mThread != null) {
			// just shut down the thread
			boolean retry = true;
			mThread.setRunning(false);
			while (retry) {
				try {
					mThread.join();
					retry = false;
				} catch (InterruptedException e) {
					// we will try it again and again...
				}
			}
		}
		mThread = null;
	}

	/**
	 * Frame loop that owns the three bitmaps. It reads its animation state each frame and recycles
	 * the bitmaps when it stops, so an instance runs only once.
	 */
	static class ShakerThread extends Thread {
		
		/**
		 * Modes for mModeShaker and mModeText; only RUNNING advances an animation.
		 */
		public static final int STATE_STOP = 0;
		public static final int STATE_READY = 1;
		public static final int STATE_RUNNING = 2;
		
		/**
		 * The shaker moves 10 px per frame out to 40 px from rest and then back.
		 */
		public static final int ANIMATION_MOVE = 40;
		public static final int ANIMATION_SPEED = 10;
		
		/**
		 * The text scale steps by 0.02 per frame between 0.75 and 1.0.
		 */
		public static final float ANIMATION_TEXT_SPEED = 0.02f;
		public static final float ANIMATION_TEXT_MINMAG = 0.75f;
		public static final float ANIMATION_TEXT_MAXMAG = 1.0f;
		
        private SurfaceHolder mSurfaceHolder;
        
        private Bitmap mBackGroundImage;
        private Bitmap mShakerImage;
        private Bitmap mTextImage;
        private Rect mRectSrcShaker;
        private Rect mRectSrcText;
        
        private int mPosX = 0;
        private int mPosY = 0;
        private int mPosOffsetY = 0;
        private int mShakerWidth = 0;
        private int mShakerHeight = 0;
        private int mTextWidth = 0;
        private int mTextHeight = 0;
        /**
         * Gap in px between the text and the bottom edge, read from a dimension resource.
         */
        private int mTextOffset = 0;
        /**
         * Current text scale, applied about the text's centre in doDraw.
         */
        private float mTextMag = 1.0f;
        
        private int mModeShaker = 0;
        private int mModeText = 0;
        /**
         * Direction of the current or last shaker move, MOVE_UP or MOVE_DOWN.
         */
        private int mDirect = MOVE_UP;
        /**
         * True while the shaker is on its way back to rest.
         */
        private boolean mRepeatShaker = false;
        /**
         * True while the text is growing, false while it shrinks.
         */
        private boolean mRepeatText = false;
        /**
         * Pixels per dp; it falls back to 1 if the metrics give 0.
         */
        private float mFactorDip = 1;
        /**
         * Surface width divided by 320 scaled pixels, set in updatePosition.
         */
        private float mFactorDisplay = 1;
        private float mScaledDensity = 1;

        private boolean mRun = false;

        public ShakerThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
            // get handles to some important objects
            mSurfaceHolder = surfaceHolder;

            Resources res = context.getResources();

            // load background images from the resources
        	BitmapFactory.Options option = new BitmapFactory.Options();
    		option.inPreferredConfig = Bitmap.Config.RGB_565;
            
        	mBackGroundImage = BitmapFactory.decodeResource( res, R.drawable.fortunebackimage );
        	mShakerImage	= BitmapFactory.decodeResource( res, R.drawable.shaker );
            mTextImage	= BitmapFactory.decodeResource( res, R.drawable.shakestringimage );
            
            mScaledDensity = res.getDisplayMetrics().scaledDensity;
            mFactorDip = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1.0f, res.getDisplayMetrics() );
            if( mFactorDip == 0 ) mFactorDip = 1.0f;
            
            mTextOffset	= res.getDimensionPixelSize( R.dimen.shake_text_offset );

            // The shaker starts at rest and the text starts pulsing; run() sets these again when
            // it begins.
            mModeShaker = STATE_READY;
            mModeText = STATE_RUNNING;
        }
        
        /**
         * mFactorDisplay = width / (320 × scaledDensity), so a 1080 px surface at scaledDensity 3
         * gives 1.125. The shaker size is stored divided by mFactorDip, and doDraw multiplies it
         * back by mFactorDip × mFactorDisplay. A 300 px bitmap at a dp factor of 3 gives
         * mShakerWidth 66 and a drawn width of 222. Text sizes already include mFactorDisplay, so
         * a 240 px bitmap gives 180.
         */
        private void updatePosition( Context context, int width, int height )
        {
            // The lock keeps a frame from drawing with half-updated sizes.
            synchronized (mSurfaceHolder) {
                if( mScaledDensity != 0 )
                	mFactorDisplay = width / ( 320.0f * mScaledDensity );
                else
                	mFactorDisplay = 1.0f;
                
                mShakerWidth = (int) ( mShakerImage.getWidth() / 1.5f / mFactorDip );
                mShakerHeight = (int) ( mShakerImage.getHeight() / 1.5f / mFactorDip );
                mTextWidth = (int) ( mTextImage.getWidth() / 1.5f * mFactorDisplay );
                mTextHeight = (int) ( mTextImage.getHeight() / 1.5f * mFactorDisplay );
                mRectSrcShaker = new Rect( 0, 0, mShakerImage.getWidth(), mShakerImage.getHeight() );
                mRectSrcText = new Rect( 0, 0, mTextImage.getWidth(), mTextImage.getHeight() );                
            }
        }

        private void doDraw(Canvas canvas) {
        	// The background is stretched to the whole canvas whatever its aspect ratio.
        	Rect rcSrc	= new Rect( 0, 0, mBackGroundImage.getWidth(), mBackGroundImage.getHeight() );
        	Rect rcDest = new Rect( 0, 0, canvas.getWidth(), canvas.getHeight() );

			canvas.drawBitmap( mBackGroundImage, rcSrc, rcDest, null );
        	
        	//--------------------
        	// 上部のシェーカー
        	mPosX	= canvas.getWidth() / 2 - (int)(mShakerWidth * mFactorDip * mFactorDisplay) / 2;
        	// The shaker is centred horizontally; its top sits 48 dp, scaled by mFactorDisplay,
        	// below the edge and is shifted by the animation offset mPosOffsetY.
        	mPosY	= (int)(48 * mFactorDip * mFactorDisplay);
            
        	Rect rcDestShaker = new Rect( mPosX, mPosY + mPosOffsetY, (int)(mPosX + (mShakerWidth * mFactorDip * mFactorDisplay)), (int)(mPosY + mPosOffsetY + mShakerHeight * mFactorDip * mFactorDisplay) );
        	
			canvas.drawBitmap( mShakerImage, mRectSrcShaker, rcDestShaker, null );
			
            //--------------------
            // 下部の押してください
			int textPosX = canvas.getWidth() - mTextWidth;
			// The text is anchored to the right edge and sits mTextOffset px above the bottom.
			int textPosY = canvas.getHeight() - mTextHeight - mTextOffset;
			Rect rcDestText = new Rect( textPosX, textPosY, textPosX + mTextWidth, textPosY + mTextHeight );
			
			{
				// Insetting by half the shrink on each side scales the text about its centre: 200
				// px wide at 0.75 gives an inset of 25 and 150 px drawn.
				int offsetX = (mTextWidth - (int)(mTextWidth * mTextMag)) / 2;
				int offsetY = (mTextHeight - (int)(mTextHeight * mTextMag)) / 2;
				rcDestText.inset( offsetX, offsetY );
			}
			
			canvas.drawBitmap( mTextImage, mRectSrcText, rcDestText, null );
        }

        /**
         * Used to signal the thread whether it should be running or not.
         * Passing true allows the thread to run; passing false will shut it
         * down if it's already running. Calling start() after this was most
         * recently called with false will result in an immediate shutdown.
         *
         * @param b true to run, false to shut down
         */
        public void setRunning(boolean b) {
            mRun = b;
        }

        /**
         * Each frame locks the canvas, then updates and draws under the holder lock so that
         * startAnimation and setStateShaker never land mid-frame, and posts the canvas in finally.
         * Once mRun turns false, the loop recycles all three bitmaps and drops the holder.
         */
        public void run() {
        	mModeShaker = STATE_READY;
        	mModeText = STATE_RUNNING;
        	
            while (mRun) {
                Canvas c = null;
                try {
                    c = mSurfaceHolder.lockCanvas(null);
                    synchronized (mSurfaceHolder) {
                        updatePhysics();
                        doDraw(c);
                    }
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (c != null) {
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }
                
        		try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
            // 全ての処理が終わったので解放します
            if( mBackGroundImage != null )
            {
            	mBackGroundImage.recycle();
            	mBackGroundImage = null;
            }
            
            if( mShakerImage != null )
            {
            	mShakerImage.recycle();
            	mShakerImage = null;
            }
            
            if( mTextImage != null )
            {
            	mTextImage.recycle();
            	mTextImage = null;
            }

	    	mSurfaceHolder = null;
        }
        
        /**
         * Advances one frame. The text shrinks by 0.02 until it is at or below 0.75, then grows
         * until it is at or above 1.0. The shaker moves only in RUNNING: outward by 10 px per
         * frame until ±40 (negative is up), then back until 0, then it turns READY. Example for
         * MOVE_UP: 0, -10, -20, -30, -40, one frame to turn, -30, -20, -10, 0, one frame to stop.
         */
        private void updatePhysics() {
        	if( mModeText == STATE_RUNNING )
        	{
        		if( mRepeatText == false )
        		{
        			if( mTextMag <= ANIMATION_TEXT_MINMAG )
        			{
        				// 縮小
        				mRepeatText = true;
        			}
        			else
        			{
        				mTextMag -= ANIMATION_TEXT_SPEED;
        			}
        		}
        		else
        		{
        			if( mTextMag >= ANIMATION_TEXT_MAXMAG )
        			{
        				// 拡大
        				mRepeatText = false;
        			}
        			else
        			{
        				mTextMag += ANIMATION_TEXT_SPEED;
        			}
        		}
        	}
        	
        	if( mModeShaker == STATE_RUNNING )
        	{
            	if( mRepeatShaker == false )
            	{
            		if( mDirect == MOVE_UP )
            		{
                		if( mPosOffsetY <= -ANIMATION_MOVE )
                		{
                			// go down
                			mRepeatShaker = true;
                		}
                		else
                		{
                			mPosOffsetY	-= ANIMATION_SPEED;
                		}
            		}
            		else if( mDirect == MOVE_DOWN )
            		{
                		if( mPosOffsetY >= ANIMATION_MOVE )
                		{
                			// go up
                			mRepeatShaker = true;
                		}
                		else
                		{
                			mPosOffsetY	+= ANIMATION_SPEED;
                		}
            		}
            	}
            	else
            	{
            		if( mDirect == MOVE_UP )
            		{
                		if( mPosOffsetY >= 0 )
                		{
                			// stop
                			mRepeatShaker = false;
                			mModeShaker = STATE_READY;
                		}
                		else
                		{
                			mPosOffsetY	+= ANIMATION_SPEED;
                		}
            		}
            		else if( mDirect == MOVE_DOWN )
            		{
                		if( mPosOffsetY <= 0 )
                		{
                			// stop
                			mRepeatShaker = false;
                			mModeShaker = STATE_READY;
                		}
                		else
                		{
                			mPosOffsetY	-= ANIMATION_SPEED;
                		}
            		}
            	}
        	}
        }
        
        // 外部からアニメーションを開始する
        public boolean startAnimation( int nDirect )
        {
        	boolean retValue	= true;
        	
        	// Returns false when the thread is not running. The draw thread's lock keeps a frame
        	// from seeing half of the change.
        	synchronized (mSurfaceHolder) {
	        	if( mRun )
	        	{
	        		// スレッドが起動しているときのみ機能します
	            	if( mModeShaker == STATE_RUNNING )
	        		{
	            		// アニメーション継続中は、現在の動作が「上」の場合のみ新しい動作を受け付ける
	            		if( mDirect == MOVE_UP )
	            		{
	        				// Restarting snaps the shaker back to rest at once and begins a new
	        				// outward phase in the new direction.
	        				mPosOffsetY 	= 0;
	    					mRepeatShaker	= false;
	                        mDirect	= nDirect;
	            		}
	        		}
	        		else
	        		{
	            		// アニメーションが無い場合は何でもＯＫ回避
	            		mModeShaker = STATE_RUNNING;
	            		mDirect	= nDirect;
	        		}
	        	}
	        	else
	        	{
	        		retValue	= false;
	        	}
        	}
        	
        	return retValue;
        }
        
        /**
         * READY halts the pulse at whatever scale the last frame reached; RUNNING resumes it from
         * that scale.
         */
        public void setStateText( int nState )
        {
        	// アニメーションを強制的に停止する
        	mModeText	= nState;
        }
        
        /**
         * Changed under the holder lock so a frame never sees the new mode with the old offset;
         * with bResetPos the shaker snaps back to rest.
         */
        public void setStateShaker( int nState, boolean bResetPos )
        {
        	// アニメーションを強制的に停止する
        	synchronized (mSurfaceHolder) {
	        	mModeShaker	= nState;
        	
	        	if( bResetPos )
	        		mPosOffsetY	= 0;
        	}
        }
	}
}
