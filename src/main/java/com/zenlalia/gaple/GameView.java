/*
 * Runs a whole dominoes game in one view. The constructor reads the options from the starting
 * intent and deals. beginTurn draws, passes or schedules a computer move; play lays a domino and
 * passes the turn on; endRound scores and picks the next opener. Human moves come from taps in
 * onTouchEvent and computer moves from postDelayed callbacks, so every change happens on the UI
 * thread, and onDraw only reads line, hands, scores, turn and message. Calls nest: play calls
 * beginTurn, which may recurse through passes or end the round.
 */
package com.zenlalia.gaple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** You are player 0; nplayers 5 is 2 vs 2. */
public class GameView extends View {
	static final int PLAYING = 0, ROUND_OVER = 1, GAME_OVER = 2;
	final boolean teams;
	final int nPlayers, sound, gameType, maxScore, gameSpeed, gameDirection, nDominoesPerPlayer, roundWinner, startRound;
	final List<int[]>[] hands;
	/**
	 * line stays oriented so touching halves match: line.get(0)[0] equals leftEnd and the last
	 * entry's [1] equals rightEnd.
	 */
	final List<int[]> line = new ArrayList<>(), boneyard = new ArrayList<>();
	/**
	 * Indexed by side(), so in team play only entries 0 and 1 ever change.
	 */
	final int[] scores;
	/**
	 * opener is -1 only before the first round has chosen one; passes counts consecutive passes
	 * and is reset by play.
	 */
	int leftEnd, rightEnd, turn, passes, opener = -1, state;
	private String message;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GameView(Context context) {
		super(context);
		Intent intent = ((Activity) context).getIntent();
		teams = intent.getIntExtra("nplayers", 4) == 5;
		nPlayers = teams ? 4 : intent.getIntExtra("nplayers", 4);
		sound = intent.getIntExtra("sound", 0);
		gameType = intent.getIntExtra("gametype", 0);
		maxScore = intent.getIntExtra("maxscore", 100);
		gameSpeed = intent.getIntExtra("gamespeed", 2000);
		gameDirection = intent.getIntExtra("gamedirection", 0);
		nDominoesPerPlayer = intent.getIntExtra("ndominoesesplayer", 7);
		roundWinner = intent.getIntExtra("roundwinner", 0);
		startRound = intent.getIntExtra("startround", 0);
		hands = new List[nPlayers];
		scores = new int[nPlayers];
		newRound();
	}

	void newRound() {
		List<int[]> set = new ArrayList<>();
		for (int a = 0; a <= 6; a++) for (int b = a; b <= 6; b++) set.add(new int[] {a, b});
		Collections.shuffle(set);
		// Four players at 7 each use all 28 dominoes; with two players, 14 are left for the
		// boneyard.
		for (int p = 0; p < nPlayers; p++) hands[p] = new ArrayList<>(set.subList(p * nDominoesPerPlayer, (p + 1) * nDominoesPerPlayer));
		boneyard.clear();
		boneyard.addAll(set.subList(nPlayers * nDominoesPerPlayer, 28));
		line.clear();
		passes = 0;
		state = PLAYING;
		message = "";
		// Only the first round can take this branch, since endRound always sets opener to a player
		// index.
		if (opener < 0 && startRound == 0) {
			// The holder of the biggest domino opens with it.
			opener = 0;
			// Ties keep the lower-numbered player because of the strict comparison. With the line
			// still empty every domino fits, so biggest never returns -1 here.
			for (int p = 1; p < nPlayers; p++) if (size(hands[p].get(biggest(p))) > size(hands[opener].get(biggest(opener)))) opener = p;
			// play moves the turn on itself, so beginTurn is not called here.
			play(opener, biggest(opener), true);
			return;
		}
		// max turns the starting -1 into 0, so when startRound is not 0 you open the first round.
		turn = opener = Math.max(opener, 0);
		beginTurn();
	}

	private static int size(int[] d) {
		// Doubles are lifted by 100, so 0-0 scores 100 and beats 6-5 at 11, while 6-6 gives 106.
		return d[0] == d[1] ? 100 + d[0] : d[0] + d[1];
	}

	private int next(int p) {
		// Adding nPlayers keeps the reverse step non-negative: with 4 players, player 0 goes to 3.
		return gameDirection == 0 ? (p + 1) % nPlayers : (p + nPlayers - 1) % nPlayers;
	}

	private int side(int p) {
		// Partners 0 and 2 share side 0, and 1 and 3 share side 1; without teams each player is
		// their own side.
		return teams ? p % 2 : p;
	}

	private static String name(int p) {
		return p == 0 ? "You" : "Player " + (p + 1);
	}

	private String sideName(int side) {
		return !teams ? name(side) : side == 0 ? "Your team" : "Their team";
	}

	private boolean fits(int[] d, boolean atLeft) {
		int end = atLeft ? leftEnd : rightEnd;
		// Any domino fits an empty line.
		return line.isEmpty() || d[0] == end || d[1] == end;
	}

	// The index of p's biggest domino that fits, or -1; a double outranks the rest.
	private int biggest(int p) {
		int best = -1;
		for (int i = 0; i < hands[p].size(); i++) {
			int[] d = hands[p].get(i);
			if ((fits(d, true) || fits(d, false)) && (best < 0 || size(d) > size(hands[p].get(best)))) best = i;
		}
		return best;
	}

	private int pips(int p) {
		int total = 0;
		for (int[] d : hands[p]) total += d[0] + d[1];
		return total;
	}

	void beginTurn() {
		int drawn = 0;
		// In the draw game (gameType 1) the player takes from the front of the boneyard until some
		// domino fits or the boneyard is empty.
		for (; gameType == 1 && !boneyard.isEmpty() && biggest(turn) < 0; drawn++) hands[turn].add(boneyard.remove(0));
		if (drawn > 0) message += name(turn) + " drew " + drawn + ". ";
		if (biggest(turn) < 0) {
			// Only nPlayers passes in a row block the round, so this recursion stops within one
			// lap.
			if (++passes == nPlayers) {
				// Blocked: the lowest pip total in hand wins.
				int[] totals = new int[nPlayers];
				int best = 0;
				// Sum per side. With hands 4-4, 0-0, 0-1 and 6-6, side 0 totals 9 and side 1
				// totals 12, so player 0 wins and scores 12.
				for (int p = 0; p < nPlayers; p++) totals[side(p)] += pips(p);
				// Ties go to the lowest-numbered player.
				for (int p = 1; p < nPlayers; p++) if (totals[side(p)] < totals[side(best)]) best = p;
				endRound(best);
				return;
			}
			message += name(turn) + " passed. ";
			turn = next(turn);
			beginTurn();
			return;
		}
		// On your turn nothing is scheduled; the game waits for a tap. Computer players move after
		// gameSpeed milliseconds.
		if (turn != 0) postDelayed(this::computerMove, gameSpeed);
		invalidate();
	}

	private void computerMove() {
		int i = biggest(turn);
		// Takes the left end whenever the domino fits there, otherwise the right.
		play(turn, i, fits(hands[turn].get(i), true));
	}

	void play(int p, int i, boolean atLeft) {
		int[] d = hands[p].remove(i);
		// Setting both ends to d[1] means the left branch adds d unflipped, so 3-5 makes leftEnd 3
		// and rightEnd 5.
		if (line.isEmpty()) leftEnd = rightEnd = d[1]; // then it matches either way
		if (atLeft) {
			// Flip so the inner half matches leftEnd: with leftEnd 2, 5-2 stays, 2-5 becomes 5-2,
			// and 5 is the new left end.
			line.add(0, d[1] == leftEnd ? d : new int[] {d[1], d[0]});
			leftEnd = line.get(0)[0];
		} else {
			// Here the inner half is d[0]: with rightEnd 5, 5-1 stays as it is and 1 becomes the
			// new right end.
			line.add(d[0] == rightEnd ? d : new int[] {d[1], d[0]});
			rightEnd = line.get(line.size() - 1)[1];
		}
		passes = 0;
		message = "";
		if (hands[p].isEmpty()) {
			endRound(p);
		} else {
			turn = next(p);
			beginTurn();
		}
	}

	// Player p's side scores the pips left in the opponents' hands.
	private void endRound(int p) {
		int points = 0;
		for (int q = 0; q < nPlayers; q++) if (side(q) != side(p)) points += pips(q);
		scores[side(p)] += points;
		// Example: a side at 90 that takes 14 points reaches 104, and with maxScore 100 the game
		// is over.
		state = scores[side(p)] >= maxScore ? GAME_OVER : ROUND_OVER;
		message = sideName(side(p)) + (state == GAME_OVER ? " won the game. Tap to leave" : " won the round, +" + points + ". Tap to go on");
		// With roundWinner 0 the winner opens the next round; otherwise the opening rotates from
		// the last opener in play direction.
		opener = roundWinner == 0 ? p : next(opener);
		invalidate();
	}

	private float handSize() {
		// Uses at least 7 slots, so dominoes shrink only once a hand grows past 7 by drawing.
		return getWidth() / Math.max(7f, hands[0].size());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), size = getWidth() / 10f;
		String scoreLine = "", handLine = "";
		for (int s = 0; s < (teams ? 2 : nPlayers); s++) scoreLine += sideName(s) + ": " + scores[s] + "   ";
		for (int p = 1; p < nPlayers; p++) handLine += name(p) + ": " + hands[p].size() + " left   ";
		canvas.drawColor(0xFF0B6623);
		paint.setColor(Color.WHITE);
		paint.setTextSize(h / 32);
		canvas.drawText(scoreLine, 10, h / 20, paint);
		canvas.drawText(handLine, 10, h / 10, paint);
		paint.setColor(Color.YELLOW);
		canvas.drawText(state > PLAYING ? message : message + (turn == 0 ? "Your turn" : name(turn) + "'s turn"), 10, h * 3 / 20, paint);
		// Ten dominoes per row; rows start a quarter down the screen and are 0.7 of a domino width
		// apart.
		for (int i = 0; i < line.size(); i++) drawDomino(canvas, line.get(i), i % 10 * size, h / 4 + i / 10 * size * 0.7f, size, Color.WHITE);
		size = handSize();
		for (int i = 0; i < hands[0].size(); i++) {
			int[] d = hands[0].get(i);
			boolean playable = state == PLAYING && turn == 0 && (fits(d, true) || fits(d, false));
			// Your hand fills the bottom band of height size/2, the same band onTouchEvent
			// accepts. Amber marks a playable domino, and only on your turn.
			drawDomino(canvas, d, i * size, h - size / 2, size, playable ? 0xFFFFD54F : Color.LTGRAY);
		}
	}

	private void drawDomino(Canvas canvas, int[] d, float x, float y, float size, int color) {
		paint.setColor(color);
		// Each domino is size wide and size/2 tall, inset by 2 pixels, with a black line between
		// its halves.
		canvas.drawRect(x + 2, y + 2, x + size - 2, y + size / 2 - 2, paint);
		paint.setColor(Color.BLACK);
		canvas.drawLine(x + size / 2, y + 2, x + size / 2, y + size / 2 - 2, paint);
		paint.setTextSize(size / 3);
		canvas.drawText(d[0] + "   " + d[1], x + size / 8, y + size / 3, paint);
	}

	/** Where your domino fits both ends, the tapped half picks the end. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float size = handSize();
		// Slot index from x, using the same handSize that onDraw lays the hand out with.
		int i = (int) (event.getX() / size);
		// Only ACTION_DOWN acts; other events still return true, so the view keeps getting the
		// gesture.
		if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
		if (state == GAME_OVER) ((Activity) getContext()).finish();
		else if (state == ROUND_OVER) newRound();
		else if (turn == 0 && event.getY() >= getHeight() - size / 2 && i < hands[0].size()) {
			int[] d = hands[0].get(i);
			// Goes left when the domino fits only at the left, or fits both ends and its left half
			// was tapped. A domino that fits only at the right gives false, and one that fits
			// neither is rejected on the next line.
			boolean atLeft = fits(d, true) && (!fits(d, false) || event.getX() - i * size < size / 2);
			if (!fits(d, atLeft)) return true;
			float streamVolume = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
			// Sound setting 0 means the click is on; its volume comes from the music stream.
			if (sound == 0) GameActivity.soundPool.play(GameActivity.clickSoundId, streamVolume, streamVolume, 1, 0, 1f);
			play(0, i, atLeft);
		}
		return true;
	}
}
