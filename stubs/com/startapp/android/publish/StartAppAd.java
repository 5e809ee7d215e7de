// Stand-in for the StartApp ads SDK: ads that show nothing, as no ad network is reachable.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd
{
	public StartAppAd(Context context)
	{
	}

	public static void showSlider(Activity activity)
	{
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onBackPressed()
	{
	}

	/**
	 * Shows nothing, unlike the SDK.
	 */
	public void showAd()
	{
	}

	public void loadAd()
	{
	}
}
