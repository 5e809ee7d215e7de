/*
 * Main menu of the game. onCreate starts the ad SDKs, reads saved progress from the "game"
 * preferences and gives each menu button its action: the game screen, a store or web page, a share
 * sheet, or the Play Games achievements and leaderboard screens. Both Play Games buttons first
 * re-read the saved "level" count, submit it as a score and unlock every milestone it has reached,
 * then open their screen. The activity is the listener for its own network interstitial, so the
 * listener callbacks at the end show the ad or fall back to a StartApp ad. onDestroy releases the
 * network ad objects before the base class tears down.
 */
package com.rensazo.bubbleshooter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends BaseGameActivity implements InterstitialAdListener
{
    /**
     * Created with the activity, so the slider, the fallback interstitial and the lifecycle
     * forwarding in onResume, onPause and onBackPressed all use this one instance.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
	public static final String PREFS_NAME = "game";
	private InterstitialAd interstitial;
	
	SharedPreferences sp;
	/**
	 * Static copy of the application context, assigned in onCreate; it stays null until the first
	 * onCreate has run.
	 */
	public static Context ctx;
	Button btn_play, btn_moreapp, btn_rateapp, about, fb, share, achieve, leaderBoards;
	
	AdView adView;
	SharedPreferences app_Preferences1;
	public static int appOpen;
	
	public static final String bannerIDFB = "YOUR_FB_BANNER_PLACEMENT_ID";
	public static final String interstitialIDFB = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	/**
	 * Replaced by a new instance on each loadInterstitialAdFB call, so onDestroy only destroys the
	 * most recently created one.
	 */
	private com.facebook.ads.InterstitialAd interstitialAd_fb;
	
	com.facebook.ads.AdView adViewFB;
	
	@Override
	public void onSignInFailed()
	{
	}
	
	@Override
	public void onSignInSucceeded()
	{
	}
	
	@Override
	public void onDestroy()
	{
		// The null checks cover an onCreate that stopped before the ad objects were built; both
		// are released before super.onDestroy runs.
		if(interstitialAd_fb != null)
		{
			interstitialAd_fb.destroy();
		}
		if(adViewFB != null)
		{
			adViewFB.destroy();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		 // requestWindowFeature has to come before setContentView, or the platform throws; here it
		 // also comes before super.onCreate.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);	
		 super.onCreate(savedInstanceState);
		 
		// The SDK is initialised before showSlider below and before the fallback calls in onError
		// use StartApp.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);		
		setContentView(R.layout.mainactivity);
		
		loadInterstitialAdFB();
		
		// banner facebook
		adViewFB = new com.facebook.ads.AdView(getApplicationContext(), bannerIDFB, AdSize.BANNER_HEIGHT_50);
        
		// fb_ad must be a RelativeLayout in mainactivity.xml.
		RelativeLayout l = findViewById(R.id.fb_ad);
		l.addView(adViewFB);
        
        adViewFB.loadAd();
        
        // Depends on the StartAppSDK.init call above having run first.
        StartAppAd.showSlider(this); 
        
		// "level" is the count of completed levels and defaults to 0 when nothing is saved yet.
		sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);		
		ctx = getApplicationContext();
		// The default preferences hold the "appOpen" counter, the same store SplashActivity
		// increments and showDialog overwrites.
		app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// Only seeds the field; each Play Games button reads "level" again when it is clicked.
		NumofComplete = sp.getInt("level", 0);		
		// Defaults to false, so on a fresh install the timer thread further down is started.
		ispostData = sp.getBoolean("postdata", false);		
		
		osVersion = Build.VERSION.RELEASE;
		// The Android ID and the OS release string are kept in fields, and nothing else in this
		// class reads them.
		deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		
		
		// The banner load is wrapped so that a missing adView (a null from findViewById) or a
		// failed request cannot abort onCreate before the buttons are wired.
		try
		{
			adView = this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
		   adView.loadAd(adRequest);
		}
		catch(Exception e)
		{
		}
				
		
		btn_play = findViewById(R.id.btnplay);		
		btn_moreapp = findViewById(R.id.btnmoreapp);		
		btn_rateapp = findViewById(R.id.btnrateapp);
		about = findViewById(R.id.about);
		fb = findViewById(R.id.fb);
		share = findViewById(R.id.share);
		achieve = findViewById(R.id.achieve);
		leaderBoards = findViewById(R.id.leder);
		
		// One Animation object is shared by four views, so all four play the same zoom-in
		// together.
		Animation an= AnimationUtils.loadAnimation(this, R.anim.zoomin);
		about.setAnimation(an);
		fb.setAnimation(an);
		share.setAnimation(an);
		btn_rateapp.setAnimation(an);
		
		achieve.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					// Re-read on every click, so levels finished in PlayGameActivity since
					// onCreate are counted.
					NumofComplete = sp.getInt("level", 0);
					// When the client is not connected, no score or unlock is sent and a toast is
					// shown instead.
					if(getApiClient().isConnected())
					{
						// A count of 0 is never submitted as a score.
						if(NumofComplete != 0)
					    Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_maximum_levels_complete),NumofComplete);
						
						// The thresholds add up: with NumofComplete 45 the checks at 1, 10, 20, 30
						// and 40 pass, so achievements 1 to 5 are unlocked and the other ten
						// checks are skipped.
						if(NumofComplete >= 1)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_1));
						
						if(NumofComplete >= 10)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_2));
						
						if(NumofComplete >= 20)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_3));
						
						if(NumofComplete >= 30)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_4));
						
						if(NumofComplete >= 40)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_5));
						
						if(NumofComplete >= 50)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_6));
						
						if(NumofComplete >= 60)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_7));
						
						if(NumofComplete >= 70)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_8));
						
						if(NumofComplete >= 80)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_9));
						
						if(NumofComplete >= 100)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_10));
						
						if(NumofComplete >= 120)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_11));
						
						if(NumofComplete >= 140)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_12));
						
						if(NumofComplete >= 160)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_13));
						
						if(NumofComplete >= 180)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_14));
						
						if(NumofComplete >= 203)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_15));
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Connecting to Google Play....\nPlease try after some time.", Toast.LENGTH_LONG).show();
					}
					
				}catch (Exception e) { }
				// This is a separate try, so a failure in the score and unlock calls does not stop
				// the achievements screen from opening; request code 1 tells this result apart
				// from the leaderboard's 2.
				try
				{
					startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1);
				}
				catch (Exception e) { }	
			}
		});
		
		// Runs the same submit-and-unlock sequence as the achievements button, so either button
		// syncs progress; only the screen opened at the end differs.
		leaderBoards.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					NumofComplete = sp.getInt("level", 0);
					if(getApiClient().isConnected())
					{
						if(NumofComplete != 0)
					    Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_maximum_levels_complete),NumofComplete);
						
						if(NumofComplete >= 1)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_1));
						
						if(NumofComplete >= 10)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_2));
						
						if(NumofComplete >= 20)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_3));
						
						if(NumofComplete >= 30)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_4));
						
						if(NumofComplete >= 40)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_5));
						
						if(NumofComplete >= 50)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_6));
						
						if(NumofComplete >= 60)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_7));
						
						if(NumofComplete >= 70)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_8));
						
						if(NumofComplete >= 80)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_9));
						
						if(NumofComplete >= 100)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_10));
						
						if(NumofComplete >= 120)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_11));
						
						if(NumofComplete >= 140)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_12));
						
						if(NumofComplete >= 160)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_13));
						
						if(NumofComplete >= 180)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_14));
						
						if(NumofComplete >= 203)
						Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_achievement_15));
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Connecting to Google Play....\nPlease try after some time.", Toast.LENGTH_LONG).show();
					}
					
				}catch (Exception e) { }
				try
				{
					// Opens the leaderboard the score above was submitted to, with request code 2.
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.leaderboard_maximum_levels_complete)), 2);
				}
				catch (Exception e) { }	
			}
		});
		
		
		about.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try 
				{
					// With no arguments, String.format returns the pattern unchanged; the catch
					// swallows the exception thrown when no app can open the link.
					Intent aboutIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(String.format("http://www.sample-studio.example")));
					startActivity(aboutIntent);

				} catch (Exception e) {
				}
			}
		});
		
		fb.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try 
				{
					Intent fbIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(String.format("https://www.facebook.com/SampleStudio")));
					startActivity(fbIntent);

				} catch (Exception e) {
				}

			}
		});
		
		share.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "Bubble Shooter");
				// The store link is built from the running package name, so it always matches the
				// installed package.
				i.putExtra(Intent.EXTRA_TEXT, "Download Bubble Shooter from Google Play: " + "https://play.google.com/store/apps/details?id="+ getPackageName());
				startActivity(i);
			}
		});
		
		btn_play.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{				
				// The game starts on top of this menu without finishing it, so going back from the
				// game returns here.
				Intent playIntent = new Intent(getApplicationContext(), PlayGameActivity.class);
				 startActivity(playIntent);
			}
		});
		
		btn_moreapp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{				
				try 
				{
					// The market: scheme needs a store app; if none is installed,
					// ActivityNotFoundException sends the same search to the web store instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio")));
				} catch (ActivityNotFoundException anfe) 
				{
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
				}
			}
		});
			
		btn_rateapp.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{				
				// The package name is taken at runtime rather than written in, so the rating link
				// follows the installed package id.
				final String appName = getPackageName();// application package name
				try{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ appName)));
				}catch (android.content.ActivityNotFoundException anfe) 
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
				}
			}
		});
		
		// When "postdata" is not true, a background thread waits 5000 ms in 100 ms steps (50
		// sleeps) and then ends without touching any state.
		if(ispostData != true)
		{
			Thread timerThread = new Thread()
			{
				public void run()
				{
					try
					{
						int timer = 0;
						while(timer < 5000)
						{
							sleep(100);
							timer = timer + 100;
						}
					} 
					catch (InterruptedException e) 
					{ }
				}
			};
			timerThread.start();
		}
		
		loadInterstitialAdFB();
		
	}
	
	
	/**
	 * Each call builds a new interstitial with this activity as its listener and starts loading
	 * it; the result comes back through onAdLoaded or onError below.
	 */
	private void loadInterstitialAdFB() {
        interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), interstitialIDFB);
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key opens a quit prompt; returning true consumes the key without calling super,
		// so the default back handling, including onBackPressed below, is not triggered by this
		// press.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.app_name));
			alert.setMessage("Are You Sure You Want To Quit?");
			alert.setPositiveButton("Yes",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{					
					// finish closes only this menu; the empty NO listener still lets the button
					// dismiss the dialog.
					finish();
				}
			});

			alert.setNegativeButton("NO",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{ }
			});

			alert.show();

			return true;

		}
		else
			return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Static and boxed; it is set from "postdata" in onCreate, where the false default of
	 * getBoolean means it is not null after that.
	 */
	static Boolean ispostData;
	String Api="http://api.example/";
	
	/**
	 * Shows the AdMob interstitial only when one exists and has finished loading; in every other
	 * case it does nothing.
	 */
	public void displayInterstitial()
	{
		if (interstitial != null && interstitial.isLoaded())
			interstitial.show();
	}
	
	String deviceId,osVersion;
	int NumofComplete;

	/**
	 * Asks for a rating. YES stores 60 under "appOpen" in the default preferences and then opens
	 * the store page for the package id written in the URI; NO only cancels the dialog.
	 */
	public void showDialog()
	{
		try
		{
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setTitle("Rate Game");
			alertbox.setMessage("Love this Game..?\nPlease rate it 5 stars.");
			alertbox.setPositiveButton("YES",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					SharedPreferences.Editor editor = app_Preferences1.edit();
					editor.putInt("appOpen", 60);
					// commit writes synchronously, so the new value is saved before the store app
					// takes the foreground.
					editor.commit();
					
					try
					{
						Intent rate_app_Intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", "com.samplestudio.bubbleshooter")));
						startActivity(rate_app_Intent);
					}
					catch (Exception e) 
					{
						Toast.makeText(MainActivity.this, "Exception occured", Toast.LENGTH_SHORT).show();
					}
				}
			});
			alertbox.setNegativeButton("NO",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.cancel();
				}
			});
			alertbox.show();
		}
		catch (Exception e)
		{ }
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Each lifecycle call is passed on to the StartApp object after the base class has handled
		// it.
		startAppAd.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	
	@Override
	public void onBackPressed() {
	// The ad object sees the back press before the base class finishes the activity.
	startAppAd.onBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onAdClicked(Ad ad) {
		
	}

	// the Facebook interstitial is shown as soon as it has loaded
	@Override
	public void onAdLoaded(Ad ad) {
		interstitialAd_fb.show();
	}

	// fall back to StartApp when the Facebook ad fails
	@Override
	public void onError(Ad ad, AdError error) {
		// showAd comes before loadAd, so the ad shown is whatever StartApp already has ready, and
		// loadAd then requests the next one.
		startAppAd.showAd(); // show the ad
		startAppAd.loadAd(); 
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}
}
