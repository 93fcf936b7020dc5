/*
 * Runs the main menu: a banner ad plus four buttons that lead to a player-count dialog, the
 * options screen, an external store search and the about screen, with a click sound for each press
 * when sound is on. onResume reloads the saved options, clamps each one to its valid index range,
 * and converts the speed, target-score and dominoes-per-player indices into concrete values.
 * startGame then packs those values and the chosen player count into extras for GameActivity.
 */
package com.zenlalia.gaple;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MenuActivity extends Activity implements View.OnClickListener {
	private int nPlayers;
	private int soundOption;
	private int gameType;
	private int maxScore;
	private int gameSpeed;
	private int gameDirection;
	private int nDominoesPerPlayer;
	private int roundWinner;
	private int startBiggerDomino;
	private static SoundPool soundPool;
	private AdView adView;	
	private static int clickSoundId;
	
	/**
	 * These defaults are the fallbacks for preference keys that were never saved. maxScore,
	 * gameSpeed and nDominoesPerPlayer start as indices and only become real values when onResume
	 * converts them.
	 */
	public MenuActivity() {
		nPlayers = 4;
		soundOption = 0;
		gameType = 0;
		maxScore = 3;		
		gameSpeed = 0;
		gameDirection = 0;
		nDominoesPerPlayer = 2;
		roundWinner = 0;
		startBiggerDomino = 0;
	}
	
    /**
     * Each of the four buttons gets its own listener built with this activity and the dialog.
     * Because the dialog is cancelable, Back closes it without starting a game.
     */
    private void showPlayerSelectDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
        dialog.setContentView(R.layout.selectplayers);

        Button btn;
        btn = dialog.findViewById(R.id.selectplayers_2);
        btn.setOnClickListener(new SelectTwoPlayersListener(this,dialog));

        btn = dialog.findViewById(R.id.selectplayers_3);
        btn.setOnClickListener(new SelectThreePlayersListener(this,dialog));

        btn = dialog.findViewById(R.id.selectplayers_4);
        btn.setOnClickListener(new SelectFourPlayersListener(this,dialog));
        
        btn = dialog.findViewById(R.id.selectplayers_2x2);
        btn.setOnClickListener(new SelectTwoByTwoListener(this,dialog));
       	
        dialog.show();
    }	
	
	/**
	 * Not called within this class. It depends on onResume having already run, so that the fields
	 * hold converted values rather than indices. For example, a stored score index of 3 arrives in
	 * the extras as maxscore 100.
	 */
	final void startGame(int n) {
		nPlayers = n;
    	AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
        float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
    	if(soundOption == 0) soundPool.play(clickSoundId,streamVolume,streamVolume,1, 0, 1f);

    	Intent igame = new Intent(getApplicationContext(), GameActivity.class);
		igame.putExtra("nplayers", nPlayers);
		igame.putExtra("sound", soundOption);
		igame.putExtra("gametype", gameType);
		igame.putExtra("maxscore", maxScore);
		igame.putExtra("gamespeed", gameSpeed);
		igame.putExtra("gamedirection", gameDirection);
		igame.putExtra("ndominoesesplayer", nDominoesPerPlayer);
		igame.putExtra("roundwinner", roundWinner);
		igame.putExtra("startround", startBiggerDomino);
		startActivity(igame);
	}
    
    @Override
    public void onClick(View v) {
    	AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
        float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
    	if(soundOption == 0) soundPool.play(clickSoundId,streamVolume,streamVolume,1, 0, 1f);

        switch (v.getId()) {
    	case R.id.startNewGame:
    		showPlayerSelectDialog();
    	break;
        
        case R.id.showOptions:
        	Intent ioptions = new Intent(this, OptionsMenuActivity.class);
        	startActivity(ioptions);
        break;
        case R.id.showMore:
    		Intent imore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio"));
    		// If no app can handle the store link, the exception is swallowed, and the press does
    		// nothing beyond the click.
    		try {
    			startActivity(imore);
    		} catch (ActivityNotFoundException e) {
    		}
        break;
        case R.id.showAbout:
        	Intent iabout = new Intent(this, AboutMenuActivity.class);
        	startActivity(iabout);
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
		setContentView(R.layout.activity_menu);
		
		// The banner is built in code and added to the menuadd container. onPause, onResume and
		// onDestroy forward to it, so it pauses, resumes and is destroyed along with the activity.
		LinearLayout layout = findViewById(R.id.menuadd);
		adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		Button btn;

		btn = findViewById(R.id.startNewGame);
		btn.setOnClickListener(this);

		btn = findViewById(R.id.showAbout);
		btn.setOnClickListener(this);

		btn = findViewById(R.id.showMore);
		btn.setOnClickListener(this);

		btn = findViewById(R.id.showOptions);
		btn.setOnClickListener(this);

		if (soundPool != null) soundPool.release();
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		clickSoundId = soundPool.load(this, R.raw.click, 1);
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// Each read uses the field's current value as its fallback. After a first onResume these
		// fields hold converted values such as maxScore 100. A missing key then yields 100, which
		// the range check below resets to index 3, and the mapping turns that back into 100.
		SharedPreferences settings = getSharedPreferences("dominoesesblockdrawoptions", MODE_PRIVATE);

		soundOption = settings.getInt("sound",soundOption);
		gameType = settings.getInt("gametype",gameType);
		gameSpeed = settings.getInt("gamespeed",gameSpeed);
		gameDirection = settings.getInt("gamedirection",gameDirection);
		maxScore = settings.getInt("finalscore",maxScore);
		nDominoesPerPlayer = settings.getInt("ndominoesesplayer",nDominoesPerPlayer);
		roundWinner = settings.getInt("roundwinner", roundWinner);
		startBiggerDomino = settings.getInt("startbiggerdominoese",startBiggerDomino);
		
		// Clamping keeps every field inside the index range the mappings below expect. Any value
		// outside that range, including an already converted one, falls back to the default index.
		if(soundOption < 0 || soundOption > 1) soundOption = 0;
		if(gameType < 0 || gameType > 1) gameType = 0;
		if(maxScore < 0 || maxScore > 9) maxScore = 3;
		// Speed index 0, 1 or 2 later becomes 2000, 1500 or 1000, so the default index 0 gives the
		// largest value.
		if(gameSpeed < 0 || gameSpeed > 2) gameSpeed = 0;
		if(gameDirection < 0 || gameDirection > 1) gameDirection = 0;
		if(nDominoesPerPlayer < 0 || nDominoesPerPlayer > 2) nDominoesPerPlayer = 2;
		if(roundWinner < 0 || roundWinner > 1) roundWinner = 0;
		if(startBiggerDomino < 0 || startBiggerDomino > 1) startBiggerDomino = 0;
		
		// Map stored option indices to actual values
		if(gameSpeed == 0) gameSpeed = 2000;
		else if(gameSpeed == 1) gameSpeed = 1500;
		else gameSpeed = 1000;
		
		// Indices 0 to 9 map to 25, 50, 75, 100, 150, 200, 250, 300, 400 and 500. For example, a
		// stored 5 yields 200, and 9 is the only index that reaches the final else.
		if(maxScore == 0) maxScore = 25;
		else if(maxScore == 1) maxScore = 50;
		else if(maxScore == 2) maxScore = 75;
		else if(maxScore == 3) maxScore = 100;
		else if(maxScore == 4) maxScore = 150;
		else if(maxScore == 5) maxScore = 200;
		else if(maxScore == 6) maxScore = 250;
		else if(maxScore == 7) maxScore = 300;
		else if(maxScore == 8) maxScore = 400;
		else maxScore = 500;
		
		// Index 0 gives 5 dominoes per player, 1 gives 6, and 2, which is also the default, gives
		// 7.
		if(nDominoesPerPlayer == 0) nDominoesPerPlayer = 5;
		else if(nDominoesPerPlayer == 1) nDominoesPerPlayer = 6;
		else nDominoesPerPlayer = 7;
	}
}
