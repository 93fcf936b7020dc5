/*
 * Passes 5, which GameView turns into four players, 0 and 2 against 1 and 3.
 */
package com.zenlalia.gaple;

import android.app.Dialog;

/** 5 players stands for 2 vs 2 in GameView. */
class SelectTwoByTwoListener extends SelectPlayersListener {
	SelectTwoByTwoListener(MenuActivity menu, Dialog dialog) {
		super(menu, dialog, 5);
	}
}
