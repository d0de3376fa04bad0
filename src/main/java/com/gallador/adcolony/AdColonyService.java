/*
 * A Service that AdColonyInterface.configure adds to the ServicesManager; init and onResume log
 * and look up the current activity, and onPause only logs.
 */
package com.gallador.adcolony;

import android.util.Log;

import com.gallador.ogk.ActivityLocator;
import com.gallador.ogk.Service;

public class AdColonyService extends Service {

	private static final String LOG_TAG = "AdColonyService";

	@Override
	public void init() {
		Log.d( LOG_TAG, "Init service");
		ActivityLocator.getActivity( );
	}
	
	@Override
	public void onPause()
	{
		Log.d( LOG_TAG, "Pause service");
	}
	
	@Override
	public void onResume()
	{
		Log.d( LOG_TAG, "Resume service");
		ActivityLocator.getActivity( );
	}
	
}
