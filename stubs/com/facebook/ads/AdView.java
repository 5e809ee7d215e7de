// Stand-in for the Facebook Audience Network SDK: a banner that stays empty, as no ad network is reachable.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad
{
	public AdView(Context context, String placementId, AdSize size)
	{
		super(context);
	}

	/**
	 * Loads nothing, unlike the SDK.
	 */
	public void loadAd()
	{
	}

	public void destroy()
	{
	}
}
