/*
 * Gives shake feedback by sound, vibration or both. play() must run before start(): it creates the
 * MediaPlayer, fetches the vibrator and keeps a non-null listener for later calls. stop() releases
 * the player and cancels vibration.
 */
package com.beldavio.food.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.beldavio.food.LeheApplication;
import com.beldavio.foods.R;

public final class ShakeFeedback{
	/**
	 * Vibration timings in milliseconds, alternating wait and vibrate; they play once because
	 * start passes -1 as the repeat index.
	 */
	private long[] vibratePattern = new long[]{200, 50, 200, 60};
	private int soundResId = R.raw.shake;
	
	private Context context;
	private MediaPlayer player;
	private Vibrator vibrator;
	private MediaPlayer.OnCompletionListener completionListener;
	
	public ShakeFeedback(Context context, int soundId){
		this.context = context;
		this.soundResId = soundId;
	}
	
	public final void stop(){
		if(player != null)
			player.release();
		
		if(vibrator != null)
			vibrator.cancel();
	}
	
	public final void play(MediaPlayer.OnCompletionListener listener){
		player = MediaPlayer.create(this.context, this.soundResId);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		
		if(listener != null)
			completionListener = listener;
			
		if(player != null && completionListener != null)
			player.setOnCompletionListener(completionListener);
	}
	
	public final void start(){
		if(player != null){
			// Sound off: play muted and vibrate instead.
			if(!LeheApplication.userPrefs.isSoundOn()){
				player.setVolume(0.0f, 0.0f);
				
				if(vibrator != null)
					vibrator.vibrate(vibratePattern, -1);
			}
			
			player.start();
		} else{
			// Without a player it vibrates, blocks the calling thread for 500 ms, and then calls
			// the listener with a null player, so completion still fires.
			if(vibrator != null)
				vibrator.vibrate(vibratePattern, -1);
			
			try{
				Thread.sleep(500);
				
				if(completionListener != null){
					completionListener.onCompletion(null);
				}
			} catch (InterruptedException e){
				e.printStackTrace();
			}
		}
	}
}
