// Stand-in for the StartApp ads SDK: setup.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK
{
	/**
	 * Does nothing here.
	 */
	public static void init(Context context, String appId, boolean returnAds)
	{
	}
}
