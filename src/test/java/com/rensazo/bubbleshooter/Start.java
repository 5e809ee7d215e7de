/*
 * Walks splash, menu and game in one Robolectric run with native graphics, handing each started
 * Intent to the next buildActivity and rendering each window through save.
 */
package com.rensazo.bubbleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Runs the app in Robolectric from its launcher: the splash, then the menu, then Play, each screen
 * written to a PNG under target/. Not a test; run it with mvn -B test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void run() throws Exception
	{
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next;
		// Waits without a limit for the splash to start the menu.
		while((next = shadowOf(splash).getNextStartedActivity()) == null)
			Thread.sleep(100);
		MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Runs what the menu posted during setup before its window is drawn.
		ShadowLooper.idleMainLooper();
		// Robolectric draws no frames by itself, so the buttons' zoom-in is taken as ended.
		for(View b : new View[] { menu.about, menu.fb, menu.share, menu.btn_rateapp })
			b.clearAnimation();
		save(menu, "target/menu.png");
		menu.findViewById(R.id.btnplay).performClick();
		// Play is built from the intent that the Play button started.
		save(Robolectric.buildActivity(PlayGameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get(), "target/play.png");
	}

	static void save(Activity activity, String file) throws Exception
	{
		// The decor view draws the whole window at its laid-out size.
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try(FileOutputStream out = new FileOutputStream(file))
		{
			// Quality 100 is ignored for PNG, which is lossless.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file);
	}
}
