// Stand-in for the Facebook Audience Network SDK: no ad network is reachable, so each load
// answers the listener's onError later on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad
{
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId)
	{
	}

	public void setAdListener(InterstitialAdListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Always reports onError; the SDK can call onAdLoaded.
	 */
	public void loadAd()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if(listener != null)
					listener.onError(InterstitialAd.this, new AdError());
			}
		});
	}

	public void show()
	{
	}

	public void destroy()
	{
		listener = null;
	}
}
