/*
 * Wraps the Vungle publisher SDK as one lazily created shared object that the native side uses to
 * check for and show interstitial ads. tryShowAd saves the current stream volume and, when an ad
 * is playable, plays it on the UI thread with a per-call AdConfig. The inner VungleAdListener,
 * which VungleService registers with the SDK, turns start, end and availability events into native
 * calls on the GL thread. The end and view paths restore the saved volume before queuing their
 * native calls.
 */
package com.gallador.vungle;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.gallador.ogk.ActivityLocator;
import com.gallador.ogk.ThreadHelper;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

public class VungleInterstitialAd {

	private static final String LOG_TAG = "VungleInterstitialAd_java";
	
	private VunglePub vungle;
	public static boolean vungleInited = false;
	private boolean serviceAdded = false;
	static VungleInterstitialAd instance = null;
	private VungleAdListener adListener;
	
	/**
	 * Native interface to call, so we know video has finished playing.
	 */
	public native void nativeOnVungleView(boolean isCompletedView, int watchedMilis, int videoDurationMillis);

	/**
	 * Native interface to call, so we know video has started playing.
	 */
	public native void nativeOnVungleAdStart();

	/**
	 * Native interface to call, so we know video has closed.
	 */
	public native void nativeOnVungleAdEnd();

	/**
	 * Native interface to call, so we know vungle ad is available.
	 */
	public native void nativeAdAvailable();

	/**
	 * The stream volume read by saveVolume and written back by restoreVolume; it is overwritten on
	 * every tryShowAd call.
	 */
	private int volume;

	// Static creation method
    public static Object create(String appID) {
    	// The appID argument is not passed on; the shared instance is created by getInstance with
    	// an empty app ID.
    	return getInstance(); 
    }
    
    /**
     * Creates the shared instance on first call; VungleService also takes its listener from this
     * instance, so both share one object.
     */
    public static VungleInterstitialAd getInstance()
    {
    	if ( instance == null )
    		instance = new VungleInterstitialAd( "" );
    	
    	return instance;
    }

	/**
	 * On a new object vungle is still null, so each construction fetches the VunglePub singleton
	 * and builds a fresh listener.
	 */
	public VungleInterstitialAd( String appID ) {
		
		Log.d( LOG_TAG, "VungleInterstitialAdCtor");
		
		if ( vungle == null ) {
			vungle = VunglePub.getInstance();
			
			adListener = new VungleAdListener();
		}
	}

	private void saveVolume( )
	{
	    AudioManager audio = (AudioManager) ActivityLocator.getActivity().getSystemService( Context.AUDIO_SERVICE );
	    // The volume is read from whichever stream the activity currently uses for its volume
	    // keys.
	    volume = audio.getStreamVolume( ActivityLocator.getActivity( ).getVolumeControlStream( ) );
	}
	
	private void restoreVolume( )
	{
	    AudioManager audio = (AudioManager) ActivityLocator.getActivity( ).getSystemService( Context.AUDIO_SERVICE );
	    // Flags of 0 set the volume without showing any system volume UI.
	    audio.setStreamVolume( ActivityLocator.getActivity( ).getVolumeControlStream( ), volume, 0 );
	}
	
	public VungleAdListener getAdListener() {
		return adListener;
	}
	
	public boolean isAdAvailable() {
		Log.d( LOG_TAG, "isAdAvailable: " + vungle.isAdPlayable( ) );
		return vungle.isAdPlayable();
	}
	
	public void setInterfaceOrientationMask( int orientation_mask )
	{
		// Orientation.autoRotate is used only when both bit 1 and bit 2 are set; for example, a
		// mask of 3 gives autoRotate, while 1, 2 or 0 give matchVideo.
		if ( ( orientation_mask & 1 ) != 0 && ( orientation_mask & 2 ) != 0 )
			vungle.getGlobalAdConfig( ).setOrientation( Orientation.autoRotate );
		else
			vungle.getGlobalAdConfig( ).setOrientation( Orientation.matchVideo );
	}
	
	public boolean tryShowAd( )
	{
	      return tryShowAd( false );
	}

	public boolean tryShowIncentivisedAd( )
	{
	      return tryShowAd( true );
	}

	/**
	 * A true result means an ad was playable when checked; playback itself is queued on the UI
	 * thread and happens later.
	 */
	public boolean tryShowAd( final boolean incentivised )
	{		
		Log.d( LOG_TAG, "tryShowAd(" + ( incentivised ? "true" : "false" ) + ")" );
		
		// The volume is saved before the playable check, so it is refreshed even when false is
		// returned.
		saveVolume();
		boolean result = false;
		
		if (vungle.isAdPlayable( )) {
			result = true;
			
			ThreadHelper.callOnUIThread(new Runnable() {
			    @Override
				public void run() {
			    	AdConfig overridenAdConfig = new AdConfig();
					
			    	overridenAdConfig.setIncentivized(incentivised);
			    	overridenAdConfig.setBackButtonImmediatelyEnabled(false);
			    	overridenAdConfig.setImmersiveMode(true);
			    	// Sound is enabled only for incentivised ads, and the back button is not
			    	// enabled at once in either case.
			    	overridenAdConfig.setSoundEnabled(incentivised);
					
					vungle.playAd(overridenAdConfig);
				}
			});
		}
		
		return result;
	}

	/**
	 * Inner class implementation of the VungleAdListener
	 */
	public class VungleAdListener implements EventListener {

		/**
		 * Notify listener if an ad started
		 */
		@Override
		public void onAdStart() {
			
			Log.d( LOG_TAG, "onVungleAdStart" );
			
			vungleStart();
		}

		/**
		 * Notify listener if an ad ended
		 */
		@Override
		public void onAdEnd(boolean willPlayAgain, boolean wasSuccessfulView) {
			
			Log.d( LOG_TAG, "onVungleAdEnd" );
			
			// A successful view reports a finished view with zero timings; an ad that will not play
			// again then reports an end.
			if ( wasSuccessfulView )
				vungleView( true, 0, 0 );
			if ( !willPlayAgain )
				vungleEnd();
		}
		
		@Override
		public void onVideoView(
			boolean isCompletedView,
			int watchedMillis,
			int videoDurationMillis) {
		}
		
		@Override
	    public void onAdPlayableChanged( final boolean isAdPlayable )
	    {
			Log.d( LOG_TAG, "onAdPlayableChanged(" + (isAdPlayable ? "true" : "false") + ")" );
	        // Only a change to playable is forwarded to native code; a change to not playable is
	        // only logged.
	        if ( isAdPlayable )
	        {
	        	ThreadHelper.callOnGLThread(new Runnable() {
				    @Override
				    public void run() {
				        nativeAdAvailable(  );
				    }
				});
	        }
	    }

		@Override
		public void onAdUnavailable(String reason) {
			Log.d( LOG_TAG, "onAdUnavailable: " + reason );
		}
	}
	
	public void vungleStart()
	{
		ThreadHelper.callOnGLThread(new Runnable() {
		    @Override
		    public void run() {
		    	Log.d( LOG_TAG, "vungleStart Runnable exec" );
		    	
		    	nativeOnVungleAdStart( );
		    }
		});
	}
	
	public void vungleEnd()
	{
		restoreVolume();
		
		// The 500 ms delay orders the native calls: when onAdEnd reports a successful view that
		// will not play again, nativeOnVungleView runs at once and nativeOnVungleAdEnd about half
		// a second later.
		ThreadHelper.postDelayedOnGLThread(new Runnable() {
		    @Override
		    public void run() {
		    	Log.d( LOG_TAG, "vungleEnd Runnable exec" );
		    	
		    	nativeOnVungleAdEnd( );
		    }
		}, 500);
	}
	
	public void vungleView( final boolean viewFinished, final int time, final int total )
	{
		// The volume is restored here as well as in vungleEnd, so a successful final view writes
		// it back twice.
		restoreVolume();
		ThreadHelper.callOnGLThread(new Runnable() {
		    @Override
		    public void run() {
		    	Log.d( LOG_TAG, "vungleView Runnable exec" );
		    	
		    	nativeOnVungleView( viewFinished, time, total );
		    }
		});
	}
}
