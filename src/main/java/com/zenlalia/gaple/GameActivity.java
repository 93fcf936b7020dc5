/*
 * Hosts a GameView as the full-screen content, keeps the screen on while it shows, and owns a
 * static click-sound pool that is rebuilt on each onCreate. Pressing Back does not leave directly.
 * It plays the click when the stored sound option is 0, then shows a dialog asking whether to quit
 * to the menu, and passes the preferences and the current volume to both button listeners.
 */
package com.zenlalia.gaple;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class GameActivity extends Activity {
	/**
	 * These fields are package-visible and static, so other classes in this package can reach
	 * them. They are released and replaced whenever this activity is created again.
	 */
	static SoundPool soundPool;
	static int clickSoundId;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
   	
        GameView gv = new GameView(this);
        gv.setKeepScreenOn(true);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(gv);
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        clickSoundId = soundPool.load(this, R.raw.click, 1);
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences settings = getSharedPreferences("dominoesesblockdrawoptions", MODE_PRIVATE);
        	AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
            float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The sound option is read from preferences on each Back press rather than cached in a
            // field.
            if(settings.getInt("sound", 0) == 0) soundPool.play(clickSoundId,streamVolume,streamVolume,1, 0, 1f);            
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.quit_to_menu)
                   .setPositiveButton(R.string.yes, new QuitConfirmListener(this,settings,streamVolume))
                   .setNegativeButton(R.string.no, new QuitCancelListener(this,settings,streamVolume)).show();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
