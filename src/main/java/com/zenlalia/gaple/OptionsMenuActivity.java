/*
 * Loads and saves the eight options as spinner positions, not values, in a private preferences
 * file. KEYS, SPINNERS and DEFAULTS are parallel arrays matched by index.
 */
package com.zenlalia.gaple;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Spinner;

/** A Spinner for each setting that MenuActivity.onResume reads; back as on the about screen. */
public class OptionsMenuActivity extends AboutMenuActivity {
	private static final String[] KEYS = {"sound", "gametype", "finalscore", "gamespeed",
			"gamedirection", "ndominoesesplayer", "roundwinner", "startbiggerdominoese"};
	private static final int[] SPINNERS = {R.id.sound, R.id.gametype, R.id.finalscore, R.id.gamespeed,
			R.id.gamedirection, R.id.ndominoesesplayer, R.id.roundwinner, R.id.startbiggerdominoese};
	// MenuActivity's default indices
	private static final int[] DEFAULTS = {0, 0, 3, 0, 0, 2, 0, 0};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_menu);
		findViewById(R.id.back).setOnClickListener(this);

		// onPause writes to the same file, so a choice made here is what the next onCreate shows,
		// as DominoesTest checks.
		SharedPreferences settings = getSharedPreferences("dominoesesblockdrawoptions", MODE_PRIVATE);
		for (int i = 0; i < KEYS.length; i++) {
			((Spinner) findViewById(SPINNERS[i])).setSelection(settings.getInt(KEYS[i], DEFAULTS[i]));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = getSharedPreferences("dominoesesblockdrawoptions", MODE_PRIVATE).edit();
		for (int i = 0; i < KEYS.length; i++) {
			editor.putInt(KEYS[i], ((Spinner) findViewById(SPINNERS[i])).getSelectedItemPosition());
		}
		// apply() saves in the background, so the options activity can finish without waiting for
		// the write.
		editor.apply();
	}
}
