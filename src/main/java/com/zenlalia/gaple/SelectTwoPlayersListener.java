/*
 * Button that starts a game with you and one computer player.
 */
package com.zenlalia.gaple;

import android.app.Dialog;

class SelectTwoPlayersListener extends SelectPlayersListener {
	SelectTwoPlayersListener(MenuActivity menu, Dialog dialog) {
		super(menu, dialog, 2);
	}
}
