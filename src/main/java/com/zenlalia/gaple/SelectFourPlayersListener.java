/*
 * Button that starts a game with four separate players.
 */
package com.zenlalia.gaple;

import android.app.Dialog;

class SelectFourPlayersListener extends SelectPlayersListener {
	SelectFourPlayersListener(MenuActivity menu, Dialog dialog) {
		super(menu, dialog, 4);
	}
}
