/*
 * Each subclass fixes a player count. A click closes the player dialog and then asks
 * MenuActivity.startGame to launch with that count.
 */
package com.zenlalia.gaple;

import android.app.Dialog;
import android.view.View;

/** A button of the player-count dialog. */
abstract class SelectPlayersListener implements View.OnClickListener {
	private final MenuActivity menu;
	private final Dialog dialog;
	private final int nPlayers;

	SelectPlayersListener(MenuActivity menu, Dialog dialog, int nPlayers) {
		this.menu = menu;
		this.dialog = dialog;
		this.nPlayers = nPlayers;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the game starts.
		dialog.dismiss();
		menu.startGame(nPlayers);
	}
}
