/*
 * Robolectric tests that play PlayGameActivity through real touches. setUp saves level 4, so the
 * game starts at level 5; board() replaces the grid and the loaded colour, and shoot() sends a
 * down and an up event, then idles the looper so the posted step frames fly the bubble until it
 * settles.
 */
package com.rensazo.bubbleshooter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayGameActivityTest
{
	static final int A = 1, B = 2;
	SharedPreferences sp;
	PlayGameActivity game;

	@Before
	public void setUp()
	{
		sp = RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt("level", 4).commit();
		game = Robolectric.buildActivity(PlayGameActivity.class).setup().get();
	}

	// Empties the board but for the given bubbles (row, col, colour) and loads the shooter with colour.
	void board(int colour, int... bubbles)
	{
		game.grid = new int[PlayGameActivity.ROWS + 1][PlayGameActivity.COLS];
		for(int i = 0; i < bubbles.length; i += 3)
			game.grid[bubbles[i]][bubbles[i + 1]] = bubbles[i + 2];
		game.next = colour;
	}

	// Aims at (x, y), lifts the finger and lets the bubble fly.
	void shoot(float x, float y)
	{
		for(int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			game.view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
		// Five seconds of looper time is enough for the 16 ms frames of the flights in these
		// tests.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
	}

	@Test
	public void clearingBoardSavesLevelAndStartsNext()
	{
		assertEquals(5, game.level);
		board(A, 0, 3, A, 0, 4, A);
		// From x = 8.5r straight up, the bubble touches (0,4) and settles at row 1, col 3, whose
		// row-0 neighbours are cols 3 and 4: three A pop and the board empties.
		shoot(game.sx(), game.r);
		assertEquals(5, sp.getInt("level", 0));
		assertEquals("Level 5 complete!", ShadowToast.getTextOfLatestToast());
		assertEquals(6, game.level);
		assertTrue(game.next != 0);
	}

	@Test
	public void cutOffBubblesFall()
	{
		// B hangs only from the two A bubbles above it; the shot completes three A at row 0, col 5.
		board(A, 0, 3, A, 0, 4, A, 1, 3, B, 0, 0, B);
		shoot(game.cx(0, 5), game.cy(0));
		assertEquals(0, game.grid[1][3]);
		assertEquals(0, game.grid[0][5]);
		// (0,0) stays, as every row-0 bubble hangs.
		assertEquals(B, game.grid[0][0]);
	}

	@Test
	public void shotOffSideWallBounces()
	{
		board(A, 0, 7, B);
		shoot(game.sx() - game.r * 4, game.sy() - game.r * 8);
		int landed = -1;
		for(int c = 0; c < PlayGameActivity.COLS; c++)
			if(game.grid[0][c] == A)
				landed = c;
		assertTrue("landed at " + landed, landed > 0);
	}

	@Test
	public void lostLevelStartsAgain()
	{
		// Copies the level-5 board row by row before board() replaces it.
		int[][] start = game.grid.clone();
		for(int i = 0; i < start.length; i++)
			start[i] = start[i].clone();
		board(A);
		// With rows 0 to ROWS - 1 full, the only free cells lie in row ROWS, so the shot loses.
		for(int row = 0; row < PlayGameActivity.ROWS; row++)
			Arrays.fill(game.grid[row], B);
		shoot(game.sx(), game.r);
		assertEquals("Level 5 lost. Try again!", ShadowToast.getTextOfLatestToast());
		assertEquals(4, sp.getInt("level", 0));
		// Restarting with the same seed rebuilds the exact first board.
		assertArrayEquals(start, game.grid);
	}
}
