/*
 * A Service that starts the Vungle SDK once and passes the activity's pause and resume on to it.
 * The first init queues SDK setup on the UI thread and registers the listener of the shared
 * VungleInterstitialAd, and every init also resumes the SDK.
 */
package com.gallador.vungle;

import android.util.Log;

import com.gallador.ogk.ActivityLocator;
import com.gallador.ogk.Service;
import com.vungle.publisher.VunglePub;

public class VungleService extends Service {

	private static final String LOG_TAG = "VungleService";
	
	private boolean initDone = false;
	private String id = "";
	
	public VungleService(String appID) {
		this.id = appID;
	}
	
	@Override
	public void init() {
		// initDone is set as soon as the setup is queued, not when it has run, so later init calls
		// never queue it a second time.
		if (!initDone) {
			ActivityLocator.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					VunglePub vungle = VunglePub.getInstance();
					vungle.init(ActivityLocator.getActivity(), id);
					vungle.setEventListeners(VungleInterstitialAd.getInstance().getAdListener());
				}
			});
			
			initDone = true;
		}
		VunglePub.getInstance().onResume();
		Log.d( LOG_TAG, "Init vungle service");
	}
	
	@Override
	public void onPause()
	{
		VunglePub.getInstance().onPause();
		Log.d( LOG_TAG, "Pausing Vungle service");
	}
	
	@Override
	public void onResume()
	{
		VunglePub.getInstance().onResume();
		Log.d( LOG_TAG, "Resuming vungle service");
	}
}
