/*
 * Button that starts a game with three separate players.
 */
package com.zenlalia.gaple;

import android.app.Dialog;

class SelectThreePlayersListener extends SelectPlayersListener {
	SelectThreePlayersListener(MenuActivity menu, Dialog dialog) {
		super(menu, dialog, 3);
	}
}
