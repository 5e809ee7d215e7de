/*
 * Robolectric tests of the splash and of MainActivity's buttons and dialogs, run against the stub
 * Play games and ad classes. The helpers share the field main: menu() builds it through its whole
 * lifecycle, click() clicks one of its views and returns the next Intent it started, and press()
 * clicks a button of the latest dialog and drains the main looper. setUp empties the static score
 * map and achievement set of the Games stub, which would otherwise carry over between tests.
 */
package com.rensazo.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	MainActivity main;

	@Before
	public void setUp()
	{
		Games.Leaderboards.best.clear();
		Games.Achievements.unlocked.clear();
	}

	MainActivity menu()
	{
		// setup() also runs onStart, where the stub signs in; the not-signed-in test calls
		// create() alone.
		return main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void press(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	Intent click(int id)
	{
		main.findViewById(id).performClick();
		// Each call takes the intent off the started list, so successive clicks each see their
		// own.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void splashCountsLaunchAndOpensMenu() throws Exception
	{
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(splash).getInt("appOpen", 0));
		Intent next = null;
		// Polls for up to 10 s, 100 ms at a time, as the menu intent only turns up after real time
		// passes.
		for(int i = 0; i < 100 && next == null; i++)
		{
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Back during the wait closes the app: the menu must not open afterwards.
		SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().get();
		left.onBackPressed();
		// Gives the wait 1.5 s, after which no intent may have been started.
		Thread.sleep(1500);
		assertEquals(null, shadowOf(left).getNextStartedActivity());
	}

	@Test
	public void achievementsSubmitLevelAndUnlockReachedOnes()
	{
		// Saved before the menu is built, so the achievements click submits 25 and unlocks the
		// three achievements the assertions name.
		RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("level", 25).commit();
		menu();
		main.findViewById(R.id.achieve).performClick();
		assertEquals(Long.valueOf(25), Games.Leaderboards.best.get(main.getString(R.string.leaderboard_maximum_levels_complete)));
		assertEquals(new HashSet<String>(Arrays.asList(main.getString(R.string.achievement_achievement_1),
				main.getString(R.string.achievement_achievement_2), main.getString(R.string.achievement_achievement_3))),
				Games.Achievements.unlocked);
		// Request code 1 opens the achievements screen; the leaderboard test expects 2.
		assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void achievementsWhenNotSignedInShowToast()
	{
		// create() alone skips onStart, so the stub client never connects.
		main = Robolectric.buildActivity(MainActivity.class).create().get();
		main.findViewById(R.id.achieve).performClick();
		assertEquals("Connecting to Google Play....\nPlease try after some time.", ShadowToast.getTextOfLatestToast());
		assertTrue(Games.Achievements.unlocked.isEmpty());
	}

	@Test
	public void leaderboardsOpenLeaderboard()
	{
		menu();
		main.findViewById(R.id.leder).performClick();
		assertEquals(2, shadowOf(main).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void shareAndPagesOpen()
	{
		menu();
		Intent share = click(R.id.share);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.rensazo.bubbleshooter"));
		assertEquals("http://www.sample-studio.example", click(R.id.about).getDataString());
		assertEquals("https://www.facebook.com/SampleStudio", click(R.id.fb).getDataString());
		assertEquals(PlayGameActivity.class.getName(), click(R.id.btnplay).getComponent().getClassName());
	}

	@Test
	public void storeLinksFallBackToWeb()
	{
		menu();
		// With checks on, an intent that nothing resolves fails to start; registering a browser
		// for http and https only makes the web URLs below the ones that open.
		shadowOf(main.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("web", "Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, filter);
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", click(R.id.btnmoreapp).getDataString());
		assertEquals("http://play.google.com/store/apps/details?id=com.rensazo.bubbleshooter", click(R.id.btnrateapp).getDataString());
	}

	@Test
	public void backAsksBeforeQuitting()
	{
		menu();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// No keeps the menu open, Yes finishes it.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void rateDialogYesStoresAndOpensStore()
	{
		menu();
		main.showDialog();
		press(AlertDialog.BUTTON_POSITIVE);
		// Yes sets appOpen to 60 and opens the store through a market: link.
		assertEquals(60, PreferenceManager.getDefaultSharedPreferences(main).getInt("appOpen", 0));
		assertEquals("market://details?id=com.samplestudio.bubbleshooter", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
