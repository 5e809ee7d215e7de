/*
 * Runs one bubble-shooter level on an offset hex grid. startLevel builds a board from a Random
 * seeded with the level; lifting a finger fires, and step moves the bubble each frame until it
 * meets the top or a bubble. settle snaps it into the nearest free cell, pops a same-colour group
 * of three or more and drops what no longer hangs from row 0; an empty board saves the level and
 * starts the next. The activity and GameView share the grid, the flight state and the radius r
 * that onSizeChanged sets.
 */
package com.rensazo.bubbleshooter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The game. It plays level n = saved "level" + 1; clearing the board saves n and starts level n+1.
 */
public class PlayGameActivity extends Activity
{
	static final int COLS = 8, ROWS = 11;
	static final int[] COLORS = { 0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA, 0xFFFB8C00 };
	/**
	 * Neighbouring rows are ROW_H·r apart and shifted by r, so touching bubbles in them sit
	 * exactly 2r apart: sqrt(r² + 3r²) = 2r.
	 */
	static final float ROW_H = (float)Math.sqrt(3);

	SharedPreferences sp;
	GameView view;
	Random rnd;
	// grid[row][col] is 0 when free, else a colour index + 1; row ROWS lies below the lowest allowed row.
	int[][] grid;
	int level, next;
	// r is the bubble radius, (x, y) and (dx, dy) the flying bubble, (ax, ay) where the player aims.
	float r, x, y, dx, dy, ax, ay;
	boolean flying;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences(MainActivity.PREFS_NAME, MODE_PRIVATE);
		view = new GameView(this);
		setContentView(view);
		startLevel(sp.getInt("level", 0) + 1);
	}

	// The same n always gives the same board: more rows and colours as n grows.
	void startLevel(int n)
	{
		level = n;
		// Seeding with n makes every retry of a level start from the same board.
		rnd = new Random(n);
		grid = new int[ROWS + 1][COLS];
		// n = 5 gives 3 colours and 4 rows; colours cap at 6 from n = 30, rows at 8 from n = 25.
		int colours = Math.min(3 + n / 10, COLORS.length);
		for(int row = 0; row < Math.min(3 + n / 5, 8); row++)
			for(int c = 0; c < COLS; c++)
				grid[row][c] = 1 + rnd.nextInt(colours);
		next = pickNext();
		view.invalidate();
	}

	// A colour still on the board, 0 when it is empty.
	int pickNext()
	{
		List<Integer> left = new ArrayList<Integer>();
		for(int[] row : grid)
			for(int v : row)
				if(v != 0 && !left.contains(v))
					left.add(v);
		return left.isEmpty() ? 0 : left.get(rnd.nextInt(left.size()));
	}

	// Odd rows sit half a bubble to the right.
	float cx(int row, int c)
	{
		// With r = 10, row 1 col 0 is at x = 20 and row 0 col 7 at x = 150.
		return r + 2 * r * c + (row % 2) * r;
	}

	float cy(int row)
	{
		return r + row * ROW_H * r;
	}

	float sx()
	{
		return view.getWidth() / 2f;
	}

	float sy()
	{
		return view.getHeight() - 2 * r;
	}

	final Runnable step = new Runnable()
	{
		public void run()
		{
			// Eight moves of r/4 make 2r per 16 ms frame; the small steps stop a bubble from
			// skipping past one it should hit.
			for(int i = 0; i < 8; i++)
			{
				x += dx * r / 4;
				y += dy * r / 4;
				// Flipping only while moving outward keeps a bubble that is still past the wall
				// from flipping back and forth.
				if((x < r && dx < 0) || (x > view.getWidth() - r && dx > 0))
					dx = -dx;
				boolean hit = y <= r;
				for(int row = 0; row <= ROWS; row++)
					for(int c = 0; c < COLS; c++)
						hit |= grid[row][c] != 0 && Math.hypot(cx(row, c) - x, cy(row) - y) < 2 * r;
				if(hit)
				{
					settle();
					return;
				}
			}
			view.invalidate();
			view.postDelayed(this, 16);
		}
	};

	// The bubble takes the nearest free cell, pops with its group of three or more, and what no
	// longer hangs from the top row falls.
	void settle()
	{
		flying = false;
		int br = 0, bc = 0;
		double best = Double.MAX_VALUE;
		// Row ROWS is searched too; on equal distances the first cell in row order wins.
		for(int row = 0; row <= ROWS; row++)
			for(int c = 0; c < COLS; c++)
			{
				double d = Math.hypot(cx(row, c) - x, cy(row) - y);
				if(grid[row][c] == 0 && d < best)
				{
					best = d;
					br = row;
					bc = c;
				}
			}
		// The nearest free cell is below the line, so the level is lost and restarts from the same
		// seeded board.
		if(br == ROWS)
		{
			Toast.makeText(this, "Level " + level + " lost. Try again!", Toast.LENGTH_SHORT).show();
			startLevel(level);
			return;
		}
		grid[br][bc] = next;
		List<int[]> group = new ArrayList<int[]>();
		fill(br, bc, next, new boolean[ROWS + 1][COLS], group);
		if(group.size() >= 3)
		{
			for(int[] p : group)
				grid[p[0]][p[1]] = 0;
			// Flooding with colour 0 from every row-0 cell marks all that hangs; only after a pop
			// does anything fall.
			boolean[][] hanging = new boolean[ROWS + 1][COLS];
			for(int c = 0; c < COLS; c++)
				fill(0, c, 0, hanging, new ArrayList<int[]>());
			for(int row = 0; row <= ROWS; row++)
				for(int c = 0; c < COLS; c++)
					if(!hanging[row][c])
						grid[row][c] = 0;
		}
		next = pickNext();
		if(next == 0)
		{
			// Keeps the higher of this level and the saved one; commit writes before the next
			// level starts.
			sp.edit().putInt("level", Math.max(level, sp.getInt("level", 0))).commit();
			Toast.makeText(this, "Level " + level + " complete!", Toast.LENGTH_SHORT).show();
			startLevel(level + 1);
		}
		view.invalidate();
	}

	// Adds to out the bubbles joined to (row, c), of one colour, or of any when colour is 0.
	void fill(int row, int c, int colour, boolean[][] seen, List<int[]> out)
	{
		if(row < 0 || row > ROWS || c < 0 || c >= COLS || seen[row][c] || grid[row][c] == 0 || (colour != 0 && grid[row][c] != colour))
			return;
		seen[row][c] = true;
		out.add(new int[] { row, c });
		// In even rows the neighbours above and below are c - 1 and c, in odd rows, shifted right,
		// c and c + 1: row 1 col 3 touches row 0 cols 3 and 4.
		int o = row % 2;
		fill(row, c - 1, colour, seen, out);
		fill(row, c + 1, colour, seen, out);
		fill(row - 1, c - 1 + o, colour, seen, out);
		fill(row - 1, c + o, colour, seen, out);
		fill(row + 1, c - 1 + o, colour, seen, out);
		fill(row + 1, c + o, colour, seen, out);
	}

	class GameView extends View
	{
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		GameView(Context context)
		{
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			// The width holds 2·COLS + 1 radii, eight bubbles plus the half-bubble shift of odd
			// rows; w = 1080 gives r ≈ 63.5.
			r = w / (2f * COLS + 1);
			paint.setTextSize(r);
		}

		// Touching aims, lifting the finger fires upwards.
		@Override
		public boolean onTouchEvent(MotionEvent e)
		{
			ax = e.getX();
			ay = e.getY();
			if(e.getAction() == MotionEvent.ACTION_UP && !flying && ay < sy())
			{
				double len = Math.hypot(ax - sx(), ay - sy());
				dx = (float)((ax - sx()) / len);
				dy = (float)((ay - sy()) / len);
				x = sx();
				y = sy();
				flying = true;
				post(step);
			}
			invalidate();
			return true;
		}

		void ball(Canvas canvas, float bx, float by, int colour)
		{
			paint.setColor(COLORS[colour - 1]);
			canvas.drawCircle(bx, by, r - 1, paint);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			canvas.drawColor(0xFF102040);
			for(int row = 0; row < ROWS; row++)
				for(int c = 0; c < COLS; c++)
					if(grid[row][c] != 0)
						ball(canvas, cx(row, c), cy(row), grid[row][c]);
			paint.setColor(Color.WHITE);
			canvas.drawLine(0, cy(ROWS) - r, getWidth(), cy(ROWS) - r, paint);
			canvas.drawText("Level " + level, r, getHeight() - r, paint);
			if(ay > 0 && !flying)
				canvas.drawLine(sx(), sy(), ax, ay, paint);
			if(next != 0)
				ball(canvas, flying ? x : sx(), flying ? y : sy(), next);
		}
	}
}
