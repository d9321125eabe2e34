/*
 * Plays short sounds through a SoundPool on the ring stream, limited to one stream at a time.
 * addSounds loads a resource under a key the caller chooses. playSound plays it at the ring
 * stream's current volume and records the stream id for that key, and stopSound and stopAll stop
 * recorded streams.
 */
package jp.co.telvivio.android.dreamcocktaillite;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundEffect {

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;        
	private HashMap<Integer, Integer> streamMap = new HashMap<Integer, Integer>();
	private Context context;

	public SoundEffect( Context context ) {
		this.context = context;
		soundPool = new SoundPool( 1, AudioManager.STREAM_RING, 0 );
        soundPoolMap = new HashMap<Integer, Integer>();        
	}
	
	public void addSounds( int index, int soundID ) {
		soundPoolMap.put( index, soundPool.load( context, soundID, 1 ) );
	}
	
	public void stopSound( int index ) {
		if( streamMap.containsKey(index) )
			soundPool.stop( streamMap.get(index) );
	}
	
	public void stopAll() {
		for( Map.Entry<Integer, Integer> entry : streamMap.entrySet() ) {
			soundPool.stop( entry.getValue() );
		}
	}
	
	public void playSound( int index ) {	        
		AudioManager mgr = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);        
		float streamVolumeCurrent = mgr.getStreamVolume( AudioManager.STREAM_RING );        
		float streamVolumeMax = mgr.getStreamMaxVolume( AudioManager.STREAM_RING );        
		float volume = streamVolumeCurrent / streamVolumeMax;  
		// Volume is the ring level as a fraction, so 5 of 7 gives about 0.71; the key must have
		// been added first, because a missing key unboxes null and throws.
		streamMap.put( index, soundPool.play( soundPoolMap.get(index), volume, volume, 1, 0, 1f ) );
	}
}
