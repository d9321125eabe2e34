/*
 * Runs the shake-to-pick screen. Accelerometer readings go through onShakeEvent, which counts
 * sharp swings, drives the ShakerImageView animation and plays swing sounds. When no accelerometer
 * is found or debug mode is on, vertical finger drags on the shaker view feed the same method.
 * onResume starts the view's draw thread, registers for sensor events and calls startShaking,
 * which picks the cocktail up front and draws a random target number of swings. Once the count
 * passes that target, finishShaking stops counting and opens DetailSwitcherActivity for the chosen
 * cocktail. Picking a contact stores its name, so later picks come from the name and today's date
 * instead of a time-seeded random number.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.co.telvivio.android.database.Cocktail;
import jp.co.telvivio.android.database.DataBaseManager;
import jp.co.telvivio.android.database.FortuneQueryCocktailDB;
import jp.co.telvivio.android.util.ContactPickFactory;
import jp.co.telvivio.android.util.ContactPickHelperInterface;
import jp.co.telvivio.debug.DebugFlg;

public class ShakerActivity 
	extends Activity 
	implements SensorEventListener
{
	private static final float kFilteringFactor = 0.05f;
	private static final float kAcceleration = 1.0f;		//!< 反応感度 <基準値>
	private static final int kUpdateFrequency = 50;
	private static final int kNoReadingValue = 999;

    private static final float kTransitionDuration = 0.75f;
        
    /**
     * Keys under which the three sounds are registered in soundEffect and later played.
     */
    private static final int kSoundShakeEnd = 0;
    private static final int kSoundShakeUp = 1;
    private static final int kSoundShakeDown = 2;
    
	private SensorManager sensorManager;
	private long timestamp;
	/**
	 * Swings counted in the current round; only startShaking(true) resets it.
	 */
	private int shakeCount;
	/**
	 * Cocktail chosen when the round starts; finishShaking reads its primary key, so it must be
	 * non-null by then.
	 */
	private Cocktail		currentCocktail;
    /**
     * Read once in onCreate, so a change to the setting takes effect only when the activity is
     * created again.
     */
    private boolean useSound;		//!< サウンドユーザー設定

    private SoundEffect	soundEffect;

    private float calibrationOffset;
    private float firstCalibrationReading;

    private float animationSpeed;
    private float maxFloat;
    private float minFloat;

    private float position;
    private int distance;
    private boolean isAnimation;
    
    private int destination;
    private boolean destinationFlag;

    private int actionCount;
    
    /**
     * While false, onShakeEvent ignores every reading; startShaking sets it, and finishShaking and
     * stopShakingBySwitchView clear it.
     */
    private boolean mIsShakMode;
    /**
     * Number of swings the count must exceed before the round ends, drawn from 16..24 by
     * startShaking.
     */
    private int mShakeFinishCount;
    
    /**
     * Finger Y at the last counted drag in the touch fallback; it moves only when a drag is
     * counted.
     */
    private float touchPrevY = 0.0f;
    
    /**
     * Latch for the swing just counted: while it is non-zero, no further swing is counted.
     */
    private float	oldAccelerationY;
    private float   accelerationX;
    /**
     * Slowly moving trend of the Y reading in g, updated by onShakeEvent.
     */
    private float   accelerationY;
    private float   accelerationZ;
    
    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    static final int PICK_CONTACT_REQUEST = 0;
    
    /**
     * Name of the picked contact; while it is empty, createFortuneTellingData picks at random.
     */
    private	String						targetName = "";
	private ContactPickHelperInterface mContactPickHelper = ContactPickFactory.create();

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortunetelling);
        
        {
        	// Loads the banner ad only when the layout has an adView, then reports a screen view
        	// to the app's analytics tracker.
        	AdView adView = (AdView)this.findViewById(R.id.adView);
        	if( adView != null )
			{
	            AdRequest adRequest = new AdRequest.Builder().build();
	            adView.loadAd(adRequest);
			}
        	
        	CocktailApplication application = (CocktailApplication)getApplication();
        	Tracker tracker = application.getDefaultTracker();
        	
    		tracker.setScreenName( "Today's lucky cocktail" );
	    	tracker.send( new HitBuilders.ScreenViewBuilder().build() );        	
        }
        
        // Get an instance of the SensorManager
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        
        {
	    	//----------------------------------------------
	    	// 住所録ピックボタン
        	ImageButton imageButtonAddress = (ImageButton)this.findViewById(R.id.imageButtonAddress);
	        // Tapping the address button opens the contact picker; its result comes back in
	        // onActivityResult under PICK_CONTACT_REQUEST.
	        imageButtonAddress.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
					mContactPickHelper.showContactPicker( ShakerActivity.this, PICK_CONTACT_REQUEST );
	            }
	        });
	        
	        imageButtonAddress.setImageResource(0);
	        
	        //-----------------------------------------------
	        // サウンド設定
	        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( this );
	        useSound = pref.getBoolean(AppSettings.SOUND, AppSettings.DEFAULT_SOUND);
	        
	        // Each sound is registered under its key constant before any playback, because
	        // SoundEffect.playSound needs the key to exist.
	        soundEffect = new SoundEffect( this );
	        soundEffect.addSounds( kSoundShakeEnd, R.raw.shakeend );
	        soundEffect.addSounds( kSoundShakeUp, R.raw.shakeup );
	        soundEffect.addSounds( kSoundShakeDown, R.raw.shakedown );
	        
	        List<Sensor> sensors = sensorManager.getSensorList( Sensor.TYPE_ACCELEROMETER );
	        // Without an accelerometer, or in debug mode, vertical drags on the shaker feed the
	        // same shake logic as real readings.
	        if(sensors.size() == 0 || (DebugFlg.isDebugMode() == true))
	        {
	        	// センサーが見つからない場合	
	                ShakerImageView imageViewShaker = (ShakerImageView)findViewById(R.id.imageViewShaker);
	                imageViewShaker.setOnTouchListener(new View.OnTouchListener() {
	                	@Override
	    				public boolean onTouch(View v, MotionEvent event) {
	                		if( event.getAction() == MotionEvent.ACTION_MOVE )
	                		{
	                			// A drag of more than 75 px either way since the last counted
	                			// point feeds a fixed reading of 10 g. That reading lies far above
	                			// the trend, so it is counted as a downward swing whichever way
	                			// the finger moved.
	                			if( ( touchPrevY - event.getY() ) > 75.0f )
	                			{
				        			ShakerActivity.this.onShakeEvent( 0.0f, 10.0f, 0.0f );
				        			touchPrevY = event.getY();
	                			}
	                			else if( ( touchPrevY - event.getY() ) < -75.0f )
	                			{
				        			ShakerActivity.this.onShakeEvent( 0.0f, 10.0f, 0.0f );
				        			touchPrevY = event.getY();
	                			}
	                			
	                			// Clearing the latch on every move lets the next long enough drag
	                			// count without waiting for the difference to settle back near the
	                			// trend.
	                			oldAccelerationY	= 0.0f;
	                		}
	                		
	                		return true;
	                	};
	                });
	                touchPrevY = imageViewShaker.getHeight() / 2;
	        }
	    }
    }
    
   //----------------------------------------------------------
    //! 住所録ピックの選択後処理
    @Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		
		switch( requestCode )
		{
		case PICK_CONTACT_REQUEST:
		    // Only the name is requested from the helper. A non-null display name is shown with
		    // the target label, stored in targetName and used for a new pick. A null name shows an
		    // alert whose only button just closes it.
		    if (resultCode == RESULT_OK)
		    {
		    	// ピックデータをセット
				mContactPickHelper.setResultData( this, data, new int[]{ ContactPickHelperInterface.QUERY_NAME } );
		        
		        // 名前だけ抜き出し
		    	String personName = mContactPickHelper.getDisplayName();
		    	if( personName != null )
		    	{
		    		String personNameLabel = personName + getString( R.string.LABEL_FORTUNE_TARGET );
		    		
		        	TextView nameTextView = (TextView)findViewById( R.id.textViewName );
		        	nameTextView.setText( personNameLabel );
		        	
		        	targetName = personName;
		        	createFortuneTellingData();
		    	}
		    	else
		    	{
		    		// Nameデータがない
					AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
					builder.setMessage( this.getString( R.string.FORTUNE_ALERT_TEXT ) );
					builder.setPositiveButton( this.getString( R.string.BTN_YES ), new DialogInterface.OnClickListener(){
				        @Override
				        public void onClick(DialogInterface dialog, int which){
				        }
				    });
					
					builder.show();
		    	}

		    }			
		    break;
		}
	}


    @Override
    protected  void onResume(){ // 遷移前画面に戻ってきたときに実行する
        super.onResume();
        
        {
        	ShakerImageView shakerImageView = (ShakerImageView)findViewById(R.id.imageViewShaker);
        	// Drawing starts here only if the surface already exists and has a size; otherwise
        	// surfaceChanged starts it later.
        	shakerImageView.startThread();
        }
        
        // Registered here and unregistered in onPause, so readings arrive only while the screen is
        // in the foreground; each resume begins a new round with zero count and zero trend.
        sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
        this.startShaking(true);
    }
    
    @Override
    protected void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        
    	ShakerImageView shakerImageView = (ShakerImageView)findViewById(R.id.imageViewShaker);
    	// Stops and joins the draw thread before the activity pauses.
    	shakerImageView.endThread();

    	super.onPause();
    }
    
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    /**
     * values[1] is the device Y-axis acceleration in m/s²; dividing it by standard gravity gives
     * g, so an upright phone at rest reads about 1.0.
     */
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[1] / SensorManager.GRAVITY_EARTH;
        
        this.onShakeEvent(0.0f, z, 0.0f);          
    }
        
    /**
     * Only y is used. Subtracting the trend from y isolates quick changes. A difference below -1 g
     * counts an upward swing and one above +1 g a downward swing. Each counted swing raises
     * shakeCount, starts the view animation and, when sound is on, plays its sound.
     */
    public void onShakeEvent(float x, float y, float z)
    {            
    	if( mIsShakMode == false )
    		return;

        // The round ends on the first reading after the count has passed mShakeFinishCount;
        // finishShaking clears mIsShakMode, so it runs once per round.
        if( shakeCount > mShakeFinishCount )
        {
        	this.finishShaking();
        }
        else
        {
			// The trend moves 5% toward each reading. Example: with a trend of 1.0, a reading of
			// -0.1 gives a new trend of 0.945 and a difference of -1.045, so an up swing is
			// counted.
			accelerationY = y * kFilteringFactor + accelerationY * (1.0f - kFilteringFactor);

			ShakerImageView shakerImageView = (ShakerImageView)findViewById(R.id.imageViewShaker);

	        if ((y - accelerationY) < -kAcceleration && oldAccelerationY == 0) {
	        	oldAccelerationY = y - accelerationY;
	        	shakeCount++;

	        	shakerImageView.startAnimation( ShakerImageView.MOVE_UP );

        		if( useSound )
        		{
		        	// ThreadPlaySound stops whatever is playing and then plays this sound; its
		        	// start() does both on the calling thread.
		        	ThreadPlaySound	thread = new ThreadPlaySound( soundEffect, kSoundShakeUp );
		        	thread.start();
        		}
            } else if ((y - accelerationY) > kAcceleration && oldAccelerationY == 0) {
            	oldAccelerationY = y - accelerationY;
            	shakeCount++;
            	
				shakerImageView.startAnimation( ShakerImageView.MOVE_DOWN );
            	
        		if( useSound )
        		{
		        	ThreadPlaySound	thread = new ThreadPlaySound( soundEffect, kSoundShakeDown );
	            	thread.start();
        		}
            }

	        // The latch reopens only once the difference is back within 0.7 g of the trend, so one
	        // long excursion past 1 g counts once.
	        if (Math.abs(y - accelerationY) <= (kAcceleration*0.7f)) {
	          oldAccelerationY = 0;
	        }
        }
    }
        
    /**
     * The cocktail is fixed at the start of the round, before any swing, and the swing target is
     * redrawn for every round.
     */
    void startShaking( boolean reset )
    {
    	// A new round also starts the filter afresh; otherwise the drags' fixed spikes pull the
    	// trend up to 10 g over the rounds, and after about 45 of them no drag counts any more.
    	if( reset )
    	{
    		shakeCount	= 0;
    		accelerationY	= 0.0f;
    	}
    	
        // 今日のラッキーカクテル計算
		currentCocktail = createFortuneTellingData();
        
        mIsShakMode	= true;
        Date dateNow = new Date();
        // nextInt(9) gives 0..8, so the target is 16..24 and the round ends after 17..25 counted
        // swings; the generator is seeded with the current time in ms.
        mShakeFinishCount = Math.abs(new Random(dateNow.getTime()).nextInt(9)) + 16;
    }
    
    /**
     * Ends the round: stops counting, parks the shaker and halts the text pulse, and plays the end
     * sound on this thread when sound is on. It then opens DetailSwitcherActivity with the chosen
     * cocktail's primary key.
     */
    void finishShaking()
    {
    	mIsShakMode	= false;
    	
    	ShakerImageView view = (ShakerImageView)findViewById( R.id.imageViewShaker );
    	view.finish();
    	
    	if( useSound )
    	{
    		// 切り替え音
    		soundEffect.playSound( kSoundShakeEnd );
    	}
    	
		Intent intentGlassView = new Intent(this, DetailSwitcherActivity.class);
		intentGlassView.putExtra(AppIntent.ID, currentCocktail.getPrimaryKey());

		this.startActivityForResult( intentGlassView, 0 );
    }
    
    /**
     * Stops counting swings without parking the animation or opening the detail screen; the count
     * and the target stay as they are.
     */
    void stopShakingBySwitchView()
    {
    	if( mIsShakMode )
    		mIsShakMode	= false;
    }
    
    /**
     * Loads the candidate cocktails and returns one of them, or null when the query yields none.
     */
    Cocktail createFortuneTellingData()
    {
    	//--------------------------------------
    	// ラッキーカクテル生成
    	// カクテル情報取得
    	FortuneQueryCocktailDB	query = new FortuneQueryCocktailDB();		
    	ArrayList<Cocktail> cocktailDataArray = DataBaseManager.getInstance().selectDatabase( this, query );
		
		// 適当にカクテルを決定する
		if( cocktailDataArray.size() > 0 )
		{
			int index = 0;
			
	    	// With a name, the index is the sum of its UTF-8 bytes plus getYear() (years since
	    	// 1900), times month+1 (getMonth is 0-based), divided by getDay() unless that is 0
	    	// (Sunday). Example: bytes summing to 285, a year value Y, month index 2 and getDay()
	    	// 3 give (285+Y)*3/3 = 285+Y before the modulo. The same name therefore picks the same
	    	// cocktail all day.
	    	if( targetName.length() > 0 )
	    	{
				try
				{
					byte[] utf8Str = targetName.getBytes( "UTF-8" );
					
					for( byte elem : utf8Str )
					{
						// The & 0xff mask turns bytes above 0x7F, as in multi-byte characters,
						// into 128..255 instead of negative values.
						index += elem & 0xff;
					}
					
					Calendar calendar = Calendar.getInstance();
					Date date = calendar.getTime();
					index += date.getYear();
					index *= date.getMonth() + 1;

					int d = date.getDay();
					if( d != 0 )
						index /= d;
				}
				catch( UnsupportedEncodingException e )
				{
					// Java requires every platform to support UTF-8, so this branch leaves index
					// at 0 only if that ever fails.
					e.printStackTrace();
				}
	    	}
	    	else
	    	{
		        Date dateNow = new Date();
		        // Without a name the pick is random, seeded with the current time in ms;
		        // nextInt(Integer.MAX_VALUE) is already non-negative.
		        index = Math.abs(new Random(dateNow.getTime()).nextInt(Integer.MAX_VALUE));
	    	}

	    	// Both paths leave index non-negative, so the remainder is a valid position in
	    	// 0..size-1.
	    	index = index % cocktailDataArray.size();
			return cocktailDataArray.get( index );
		}
		
		return null;
    }
    
    @Override
    protected void onDestroy() {
    	currentCocktail = null;
    	super.onDestroy();
    }
}
