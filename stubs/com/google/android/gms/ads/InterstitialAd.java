// Stand-in for Google Mobile Ads: an interstitial that never loads.
package com.google.android.gms.ads;

public class InterstitialAd
{
	/**
	 * Never loaded here.
	 */
	public boolean isLoaded()
	{
		return false;
	}

	public void show()
	{
	}
}
