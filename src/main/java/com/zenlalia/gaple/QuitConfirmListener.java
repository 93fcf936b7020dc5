/*
 * Same click and dismiss as the cancel button, after which the game activity finishes.
 */
package com.zenlalia.gaple;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/** Yes of the quit dialog: the click, and back to the menu. */
class QuitConfirmListener extends QuitCancelListener {
	QuitConfirmListener(GameActivity game, SharedPreferences settings, float streamVolume) {
		super(game, settings, streamVolume);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The parent runs first, so the click plays and the dialog closes before finish().
		super.onClick(dialog, which);
		game.finish();
	}
}
