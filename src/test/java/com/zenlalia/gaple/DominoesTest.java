/*
 * Drives the app under Robolectric. click starts the menu and returns the intent it fires; game
 * builds a GameActivity from that intent and then replaces the dealt round with fixed dominoes.
 * tap and idle feed touches and advance the main looper, so postDelayed computer moves run.
 * Preferences are written before the activity is built, because GameView reads its options from
 * the intent the menu builds.
 */
package com.zenlalia.gaple;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DominoesTest {
	private static Intent click(int button) {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(button).performClick();
		// For a new game, the player dialog opens and its 2 vs 2 button is clicked, so the
		// returned intent asks for 5 players.
		if (button == R.id.startNewGame) ShadowDialog.getLatestDialog().findViewById(R.id.selectplayers_2x2).performClick();
		// Null when the click started no activity.
		return shadowOf(menu).getNextStartedActivity();
	}

	// A 2 vs 2 game to 100 that you open, 2-5 on the line; hands 0 to 3, boneyard: "5266" is 5-2, 6-6.
	private static GameView game(int gameType, String... hands) {
		// gametype is the test's parameter; both values must be saved before click() runs the menu
		// that builds the intent.
		RuntimeEnvironment.getApplication().getSharedPreferences("dominoesesblockdrawoptions", Context.MODE_PRIVATE).edit().putInt("gametype", gameType).putInt("startbiggerdominoese", 1).apply();
		Activity game = Robolectric.buildActivity(GameActivity.class, click(R.id.startNewGame)).setup().get();
		GameView view = (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		// Overwrites the dealt round: the line becomes a lone 2-5 with ends 2 and 5.
		view.line.add(new int[] {2, 5});
		view.leftEnd = 2;
		view.rightEnd = 5;
		for (int p = 0; p < 5; p++) {
			// Index 4 fills the boneyard. Missing or empty strings leave an empty list.
			var list = p < 4 ? view.hands[p] : view.boneyard;
			list.clear();
			// Each pair of digit characters becomes one domino, in the order written.
			for (int i = 0; p < hands.length && i < hands[p].length(); i += 2) list.add(new int[] {hands[p].charAt(i) - '0', hands[p].charAt(i + 1) - '0'});
		}
		return view;
	}

	private static void tap(GameView view, float x) {
		// y is one pixel above the bottom edge, inside the hand band, so x alone picks the slot.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.getHeight() - 1, 0));
	}

	private static void idle(long millis) {
		// Runs any posted callbacks due within millis, such as a delayed computer move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void optionsReachTheNextGameThroughThePlayerDialog() {
		var options = Robolectric.buildActivity(OptionsMenuActivity.class, click(R.id.showOptions)).setup();
		((Spinner) options.get().findViewById(R.id.gamespeed)).setSelection(2);
		options.get().findViewById(R.id.back).performClick();
		assertTrue(options.get().isFinishing());
		options.pause();
		Activity again = Robolectric.setupActivity(OptionsMenuActivity.class);
		// The new activity reads back the position that pause saved.
		assertEquals(2, ((Spinner) again.findViewById(R.id.gamespeed)).getSelectedItemPosition());
		Intent game = click(R.id.startNewGame);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(5, game.getIntExtra("nplayers", 0));
		// Position 2 of the speed spinner reaches the game as 1000 milliseconds.
		assertEquals(1000, game.getIntExtra("gamespeed", 0));
	}

	@Test
	public void moreGamesOpensTheMarketAndAboutGoesBack() {
		assertEquals("market://search?q=pub:ExampleStudio", click(R.id.showMore).getDataString());
		// With no app to handle the market link, the test passes only if the menu starts nothing
		// and does not throw.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(click(R.id.showMore));
		Activity about = Robolectric.buildActivity(AboutMenuActivity.class, click(R.id.showAbout)).setup().get();
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		// No must leave the game running; Yes must then finish it.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			assertFalse(game.isFinishing());
			game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			idle(0);
		}
		assertTrue(game.isFinishing());
	}

	@Test
	public void tapPlaysOnTheTappedEndAndTheComputerAnswersLater() {
		GameView view = game(0, "5266", "2600");
		// Two dominoes still use 7 slots, so 0.75 of a slot is in the right half of 5-2. It fits
		// both ends and goes right, kept as 5-2 after the 5.
		tap(view, view.getWidth() / 7f * 0.75f);
		assertArrayEquals(new int[] {5, 2}, view.line.get(1));
		// The asserts need the computer's delay to be longer than 1000 ms and at most 2000 ms.
		// Player 2's 2-6 is then the only domino that fits.
		idle(1000);
		assertEquals(2, view.line.size());
		idle(1000);
		assertEquals(3, view.line.size());
	}

	@Test
	public void drawDrawsUntilOneFits() {
		GameView view = game(1, "11", "56", "", "", "006533");
		// 1-1 fits neither 2 nor 5. Drawing 0-0 and then 6-5, which fits 5, leaves three dominoes,
		// the turn still yours and 3-3 in the boneyard.
		view.beginTurn();
		assertEquals(0, view.turn);
		assertEquals(3, view.hands[0].size());
	}

	@Test
	public void teamsScoreTheOpponentsHandsForABlockedOrWonRoundUntilMaxScore() {
		GameView view = game(0, "44", "00", "01", "66");
		// Nobody fits 2 or 5, so four passes block the round: side 0 holds 9 pips and side 1 holds
		// 12, so your side gains 12.
		view.beginTurn();
		assertEquals(GameView.ROUND_OVER, view.state);
		assertEquals(12, view.scores[0]);
		view = game(0, "51", "33", "01", "44");
		view.scores[0] = 90;
		// 5-1 goes on the right end 5 and empties your hand. The opponents' 3-3 and 4-4 add 14, so
		// 90 becomes 104.
		view.play(0, 0, false);
		assertEquals(104, view.scores[0]);
		assertEquals(GameView.GAME_OVER, view.state);
		// After the game is over, any tap finishes the activity.
		tap(view, 1);
		assertTrue(((Activity) view.getContext()).isFinishing());
	}
}
