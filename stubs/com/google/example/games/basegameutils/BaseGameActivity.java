// Stand-in for Google Play games' base activity: signs the player in on start and out on stop.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity
{
	private final GoogleApiClient client = new GoogleApiClient();

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	public GoogleApiClient getApiClient()
	{
		return client;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		client.connect();
		// Always succeeds; the real helper can call onSignInFailed.
		onSignInSucceeded();
	}

	@Override
	protected void onStop()
	{
		client.disconnect();
		super.onStop();
	}
}
