/*
 * Plays the click when the sound setting is 0, then only dismisses the dialog; QuitConfirmListener
 * extends it by also finishing the game.
 */
package com.zenlalia.gaple;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/** No of the quit dialog: the click, and the game goes on. */
class QuitCancelListener implements DialogInterface.OnClickListener {
	/**
	 * Package-private so QuitConfirmListener can finish this activity.
	 */
	final GameActivity game;
	private final SharedPreferences settings;
	private final float streamVolume;

	QuitCancelListener(GameActivity game, SharedPreferences settings, float streamVolume) {
		this.game = game;
		this.settings = settings;
		this.streamVolume = streamVolume;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(settings.getInt("sound", 0) == 0) GameActivity.soundPool.play(GameActivity.clickSoundId,streamVolume,streamVolume,1, 0, 1f);
		dialog.dismiss();
	}
}
