/*
 * Stops every recorded stream, then plays one keyed sound; start() is overridden without calling
 * super.start(), so this runs on the caller's thread.
 */
package jp.co.telvivio.android.dreamcocktaillite;

public class ThreadPlaySound extends Thread {

	private int soundID;
	private SoundEffect effect;
	
	public ThreadPlaySound(SoundEffect effect, int soundID){
		this.soundID = soundID;
		this.effect = effect;
	}
	
	public synchronized void start(){
		effect.stopAll();
		effect.playSound(soundID);
	}
}
