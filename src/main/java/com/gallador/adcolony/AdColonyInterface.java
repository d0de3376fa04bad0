/*
 * Bridges the AdColony SDK and native code. configure, run on the UI thread, sets the SDK up with
 * the app ID, zone IDs and client options, registers the shared availability listener and adds an
 * AdColonyService. Each SDK callback, availability changes and ad attempt results alike, is
 * reposted to the GL thread through ThreadHelper. There a private on* method logs it and calls the
 * matching native method. playAd builds a video ad and attaches the shared AdListener before
 * showing it, but only when the SDK reports the ad ready.
 */
package com.gallador.adcolony;

import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.gallador.ogk.ActivityExt;
import com.gallador.ogk.ActivityLocator;
import com.gallador.ogk.ServicesManager;
import com.gallador.ogk.ThreadHelper;

public class AdColonyInterface {
	
    private static final String LOG_TAG = "AdColonyInterface";

    /**
     * One listener instance of each kind is shared by the whole process: availabilityListener is
     * registered in configure, and adListener is attached to every ad that playAd shows.
     */
    private static AvailabilityListener availabilityListener = new AvailabilityListener();
    private static AdListener adListener = new AdListener();

    /**
     * These are implemented in native code and are only reached through the private on* methods
     * below, which the listeners run on the GL thread.
     */
    static native void nativeOnAdAvailable( String zoneID, boolean available );
    static native void nativeOnAdFailed();
    static native void nativeOnAdCancelled();
    static native void nativeOnAdStarted();
    static native void nativeOnAdFinished();

    @SuppressWarnings("unused")
    public static void configure( final String appID, final String[] zoneIDs )
    {
        Log.d( LOG_TAG, "AdColonyInterface_java configure("+appID+", "+zoneIDs.toString( )+")" );
        
        ThreadHelper.callOnUIThread(new Runnable() {
        	@Override
        	public void run() {
        		// The located activity must be an ActivityExt or the cast throws; the client
        		// options come from its metadata under AdColonyClientOptions and go unchanged to
        		// AdColony.configure.
        		ActivityExt activity = (ActivityExt) ActivityLocator.getActivity();
        		String clientOptions = activity.getMetadata( "AdColonyClientOptions" );
        		
        		Log.d( LOG_TAG, "AppID: " + appID + " Client Options: " + clientOptions + " ZoneIds: " + zoneIDs );
        		
        		AdColony.configure( ActivityLocator.getActivity(), clientOptions, appID, zoneIDs );
        		// The availability listener is registered right after configure, on the same
        		// UI-thread pass.
        		AdColony.addAdAvailabilityListener( availabilityListener );
        		
        		// Each call to configure adds another AdColonyService to the ServicesManager.
        		ServicesManager.getInstance().addService(new AdColonyService());
        	}
        });
    }
	
	@SuppressWarnings("unused")
	private static void onAdAvailable( String zoneID, final boolean available )
    {
        Log.d( LOG_TAG, "AdColonyInterface - onAdAvailable(" + (available ? "true" : "false" ) + ")"  );
        nativeOnAdAvailable( zoneID, available );
    }
	
	@SuppressWarnings("unused")
	private static void onAdFailed()
    {
        Log.d( LOG_TAG, "AdColonyInterface - onAdFailed()" );
        nativeOnAdFailed( );
    }
	
	@SuppressWarnings("unused")
	private static void onAdCancelled()
    {
        Log.d( LOG_TAG, "AdColonyInterface - onAdCancelled()" );
        nativeOnAdCancelled( );
    }
	
	@SuppressWarnings("unused")
	private static void onAdStarted()
    {
        Log.d( LOG_TAG, "AdColonyInterface - onAdStarted()" );
        nativeOnAdStarted( );
    }
	
	@SuppressWarnings("unused")
	private static void onAdFinished()
    {
        Log.d( LOG_TAG, "AdColonyInterface - onAdFinished()" );
        nativeOnAdFinished( );
    }
	
	public static class AvailabilityListener implements AdColonyAdAvailabilityListener 
	{
		/**
		 * The SDK calls this on its own thread, so the zone and flag are captured as finals and
		 * handed to the GL thread before native code sees them.
		 */
		public void onAdColonyAdAvailabilityChange(final boolean available, final String zoneID)
		{
			Log.d( LOG_TAG, "AdColonyInterface onAdColonyAdAvailabilityChange(" + (available ? "true" : "false" ) );
			ThreadHelper.callOnGLThread(new Runnable() {
			    @Override
			    public void run() {
			    	onAdAvailable( zoneID, available );
			    }
			});
		}
	}
	
	public static class AdListener implements AdColonyAdListener  
	{
		public void onAdColonyAdStarted( final AdColonyAd ad )
		{
			Log.d( LOG_TAG, "AdStarted" );
			ThreadHelper.callOnGLThread(new Runnable() {
			    @Override
			    public void run() {
			    	onAdStarted( );
			    }
			});
		}
		
		public void onAdColonyAdAttemptFinished( final AdColonyAd ad )
		{
			Log.d( LOG_TAG, "AdColonyInterface - onAdColonyAdAttemptFinished() -- \n" +
		              "shown: " + (ad.shown() ? "true" : "false") + "\n" +
		              "skipped: " + (ad.skipped() ? "true" : "false") + "\n" +
		              "noFill: " + (ad.noFill() ? "true" : "false") + "\n" +
		              "notShown: " + (ad.notShown() ? "true" : "false") + "\n" +
		              "canceled: " + (ad.canceled() ? "true" : "false") );
			
			// An attempt counts as shown only if shown is true and skipped, noFill and notShown
			// are all false; canceled then picks cancelled over finished. For example, shown=true
			// with skipped=true goes to the failed branch, and shown=true with canceled=true and
			// the other three false reports cancelled. Exactly one native callback is queued per
			// attempt.
			if (ad.shown() && !ad.skipped() && !ad.noFill() && !ad.notShown()) {
				if ( ad.canceled() )
				{
					ThreadHelper.callOnGLThread(new Runnable() {
					    @Override
					    public void run() {
					    	onAdCancelled( );
					    }
					});
				}
				else 
				{
					ThreadHelper.callOnGLThread(new Runnable() { 
					    @Override
					    public void run() {
					    	onAdFinished( );
					    }
					});
				}
			}
			else
			{
				ThreadHelper.callOnGLThread(new Runnable() { 
				    @Override
				    public void run() {
				    	onAdFailed( );
				    }
				});
			}
		}
	}
	
    public static boolean playAd( )
    {
    	Log.d( LOG_TAG, "Playing ad" );
    	
        // With no zone ID the SDK's default video ad is used.
        AdColonyVideoAd ad = new AdColonyVideoAd( );
        // The result reports readiness at call time only; when false, nothing is shown and the
        // shared listener is not attached, so this call produces no start or attempt callbacks.
        boolean success = ad.isReady( );
        if ( success )
        {
            ad.z = adListener;
            ad.show( );
        }
        
        return  success;
    }
    
    public static boolean playAd( String zoneID )
    {
    	Log.d( LOG_TAG, "Playing ad with zoneID: " + zoneID );
    	
        AdColonyVideoAd ad = new AdColonyVideoAd( zoneID );
        boolean success = ad.isReady( );
        if ( success )
        {
            ad.z = adListener;
            ad.show( );
        }
        
        return  success;
    }
}
