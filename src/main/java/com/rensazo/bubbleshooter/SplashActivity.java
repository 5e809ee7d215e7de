/*
 * Launch screen that counts app starts and then hands over to MainActivity. onCreate adds one to
 * "appOpen" in the default preferences, which showDialog in MainActivity also writes. It then
 * starts a background thread that waits about a second, opens the menu and finishes the splash, so
 * back does not return here.
 */
package com.rensazo.bubbleshooter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity
{
	public static final String PREFS_NAME = "game";
	SharedPreferences sp;
	
	static private final String PREFS_FILE_NAME = "ReferralParamsFile";

	public static String referal_id = "NONE";
	public static int appOpen;
	
	Map<String, String> referaldata = new HashMap<String, String>();
	
	SharedPreferences app_Preferences1;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		 requestWindowFeature(Window.FEATURE_NO_TITLE);	
         super.onCreate(savedInstanceState);
        
		setContentView(R.layout.splashscreenactivity);		

		try {
        	
			app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
            // A missing value reads as 0, so the first launch stores 1; if any preference call
            // throws, the exception is swallowed and the splash carries on.
            appOpen = app_Preferences1.getInt("appOpen", 0);

     		SharedPreferences.Editor editor1 = app_Preferences1.edit();
     		editor1.putInt("appOpen", appOpen + 1);	
     		// commit writes synchronously, so the new count is saved before the thread below
     		// starts.
     		editor1.commit();
        } catch (Exception e) {}
        
				
		// The thread waits 1000 ms in 100 ms steps (10 sleeps). MainActivity is started and the
		// splash finished even if the wait is interrupted or throws, but not once the user has
		// closed the splash during the wait.
		Thread splashThread = new Thread()
		{
			public void run() 
			{
				try
				{
					int timer = 0;
					
					while(timer < 1000)
					{
						sleep(100);
						timer = timer + 100;
					}
					if (isFinishing())
						return;
					try 
					{
						// Started from the background thread; the finish right after it takes the
						// splash off the back stack.
						Intent i = new Intent(SplashActivity.this,MainActivity.class);
						startActivity(i);
						finish();
					}
					catch (Exception e) { }

				} 
				catch (InterruptedException e) 
				{
					try 
					{
						Intent i = new Intent(SplashActivity.this,MainActivity.class);
						startActivity(i);
						finish();
					}
					catch (Exception ee) { }
				}
				catch (Throwable t) 
				{
					try 
					{
						Intent i = new Intent(SplashActivity.this,MainActivity.class);
						startActivity(i);
						finish();
					}
					catch (Exception e) { }
					// The Throwable is thrown again after the hand-off, so the background thread
					// still ends with that error.
					throw t;
				}
			}
		};
		splashThread.start();
	}
}
