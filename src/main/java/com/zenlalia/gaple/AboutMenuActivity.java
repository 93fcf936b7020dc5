/*
 * Shows the about screen full-screen with a single back button. Both that button and the hardware
 * Back key play a click sound when the stored sound option allows it, then finish the activity.
 * onCreate must run first, because it reads the option and builds the SoundPool that onClick and
 * onKeyDown play from.
 */
package com.zenlalia.gaple;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class AboutMenuActivity extends Activity implements View.OnClickListener {
	
	/**
	 * True when the stored "sound" value is 0 or absent, so 0 means sound on. It is read once in
	 * onCreate and is not refreshed while this screen stays open.
	 */
	private boolean soundEnabled;	
	/**
	 * The pool is static, so it outlives this instance. Each onCreate releases the previous pool
	 * before replacing it, which keeps at most one pool of this class alive.
	 */
	private static SoundPool soundPool;
	private static int clickSoundId;
    @Override
    public void onClick(View v) {
    	AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
        float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
    	if(soundEnabled) soundPool.play(clickSoundId,streamVolume,streamVolume,1, 0, 1f);	

        switch (v.getId()) {
    	case R.id.back:
    		finish();
    	break;
        default:
        break;
    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.about_menu);
		
		soundEnabled = getSharedPreferences("dominoesesblockdrawoptions", MODE_PRIVATE).getInt("sound",0) == 0;			
		Button btn;

		btn = findViewById(R.id.back);
		btn.setOnClickListener(this);
		
		// The release has to happen before the new pool is assigned, or the old pool could no
		// longer be reached and freed.
		if (soundPool != null) soundPool.release();
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		clickSoundId = soundPool.load(this, R.raw.click, 1);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
            float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        	if(soundEnabled) soundPool.play(clickSoundId,streamVolume,streamVolume,1, 0, 1f);	        	
            finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
