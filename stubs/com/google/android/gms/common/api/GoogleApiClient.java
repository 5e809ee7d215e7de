// Stand-in for Google Play services: the client, connected while the player is signed in.
package com.google.android.gms.common.api;

public class GoogleApiClient
{
	private boolean connected;

	/**
	 * Connects at once, not asynchronously.
	 */
	public void connect()
	{
		connected = true;
	}

	public void disconnect()
	{
		connected = false;
	}

	public boolean isConnected()
	{
		return connected;
	}
}
