/*
 * Connects the Adjust attribution SDK to native code. setTokenEnvironmentAndSecret looks up the
 * registered instance, configures and starts the SDK through init, then replays any attribution
 * saved in shared preferences to the native reportTrackingResult with the restored flag set. New
 * attribution arrives later through onAttributionChanged, which saves it and reports it with the
 * flag cleared. The static tracking methods read the same registered instance and throw until init
 * has set the initialized flag. Pause and resume forwarding to the SDK also waits for that flag.
 */
package com.gallador.netgameskit.external.adjust;

import android.content.Context;
import android.content.SharedPreferences;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

public class AdjustTrackingService extends com.gallador.ogk.Service
implements OnAttributionChangedListener
{
    private static final String LOG_TAG = "AdjustTrackingService";

    /**
     * Receives six strings in the order built by reportAttributionData: tracker token, tracker
     * name, network, campaign, adgroup, creative. restoredData is true when the values were read
     * back from preferences rather than delivered by the SDK.
     */
    native private void reportTrackingResult(final String[] trackingData, final boolean restoredData);

    /**
     * These are the only environment values setTokenEnvironmentAndSecret accepts; any other int
     * throws IllegalArgumentException.
     */
    public static final int ADJUST_ENVIRONMENT_SANDBOX = 0;
    public static final int ADJUST_ENVIRONMENT_PRODUCTION = 1;
    /**
     * Becomes true only at the end of init, and gates lifecycle forwarding and the static tracking
     * methods.
     */
    private boolean initialized = false;

    public AdjustTrackingService()
    {
    }

    /**
     * Name of the private preferences file that loadAttributionData and saveAttributionData both
     * use.
     */
    final public String PREFS_FILE = "AdjustInfo";


    
    @Override
    public void onPause()
    {
        super.onPause();

        // Lifecycle callbacks can arrive before init, and those are not passed to the SDK.
        if(initialized)
        {
            Adjust.onPause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(initialized)
        {
            Adjust.onResume();
        }
    }

    // ----------------------------------------------------------------------------
    public static class AppSecret
    {
        /**
         * Plain holder for the five values that init passes unchanged, in this order, to
         * AdjustConfig.setAppSecret.
         */
        public long    secretId;
        public long    info1;
        public long    info2;
        public long    info3;
        public long    info4;
    };

    // ----------------------------------------------------------------------------
    public static AppSecret createAppSecret(long i_secretId,
                                            long i_info1,
                                            long i_info2,
                                            long i_info3,
                                            long i_info4)
    {
        // Copies the five arguments into a new holder in the same order that setAppSecret takes
        // them, e.g. (7, 1, 2, 3, 4) sets secretId 7 and info1 through info4 to 1 through 4.
        AppSecret sec = new AppSecret();
        sec.secretId = i_secretId;
        sec.info1 = i_info1;
        sec.info2 = i_info2;
        sec.info3 = i_info3;
        sec.info4 = i_info4;
        return sec;
    }


    // ----------------------------------------------------------------------------
    public static void setTokenEnvironmentAndSecret(String i_token,
                                                    int i_environment,
                                                    AdjustTrackingService.AppSecret i_appSecret)
    {
        String adjustEnvironment;
        // Maps the integer constant to the SDK's environment string, e.g. 1 selects
        // ENVIRONMENT_PRODUCTION.
        if(i_environment == ADJUST_ENVIRONMENT_SANDBOX)
        {
            adjustEnvironment = AdjustConfig.ENVIRONMENT_SANDBOX;
        }
        else if(i_environment == ADJUST_ENVIRONMENT_PRODUCTION)
        {
            adjustEnvironment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        else
        {
            throw new IllegalArgumentException("environment is invalid");
        }

        // Uses the instance registered with ServicesManager, which is the same one the static
        // tracking methods check.
        AdjustTrackingService adjustService = com.gallador.ogk.ServicesManager.getInstance().getService(AdjustTrackingService.class);

        // The SDK is started and the initialized flag is set before any saved attribution is
        // replayed.
        adjustService.init(i_token, adjustEnvironment, i_appSecret);
        
        // Grab previous attribution info, if any, and send that through.
        AdjustAttribution attribution = new AdjustAttribution();
        adjustService.loadAttributionData(attribution);
        // loadAttributionData defaults every key to null, so a null tracker token means nothing
        // has been saved yet and nothing is reported.
        if (attribution.trackerToken != null)
        {
            adjustService.reportAttributionData(attribution, true);
        }
        
    }
    // ----------------------------------------------------------------------------
    public static void trackEvent(String i_token)
    {
        AdjustTrackingService adjustTrackingService = com.gallador.ogk.ServicesManager.getInstance().getService(AdjustTrackingService.class);
        // Throws when no instance is registered or init has not run, so nothing reaches an SDK
        // that has not been started.
        if(    adjustTrackingService == null
            || !adjustTrackingService.isInitialized())
        {
            throw new IllegalStateException("AdjustTrackingService has not been initialized yet.");
        }

        // The event token is passed to the SDK as given.
        AdjustEvent adjustEvent = new AdjustEvent(i_token);
        Adjust.trackEvent(adjustEvent);
    }

    // ----------------------------------------------------------------------------
    public static void trackPushNoteToken(String i_pushNoteToken)
    {
        AdjustTrackingService adjustTrackingService = com.gallador.ogk.ServicesManager.getInstance().getService(AdjustTrackingService.class);
        if(    adjustTrackingService == null
            || !adjustTrackingService.isInitialized())
        {
            throw new IllegalStateException("AdjustTrackingService has not been initialized yet.");
        }

        // The push token goes to the SDK along with the application context from ActivityLocator.
        Adjust.setPushToken(i_pushNoteToken, com.gallador.ogk.ActivityLocator.getAppContext());
    }

    // ----------------------------------------------------------------------------
    public static void trackRevenueEvent(String i_token,
                                         String i_transactionId,
                                         double i_revenueValue,
                                         String i_currencyCode )
    {
        // Same guard as in trackEvent.
        AdjustTrackingService adjustTrackingService = com.gallador.ogk.ServicesManager.getInstance().getService(AdjustTrackingService.class);
        if(    adjustTrackingService == null
            || !adjustTrackingService.isInitialized())
        {
            throw new IllegalStateException("AdjustTrackingService has not been initialized yet.");
        }

        AdjustEvent adjustEvent = new AdjustEvent(i_token);
        // The revenue amount and currency code are attached to the event before it is tracked.
        adjustEvent.setRevenue(i_revenueValue, i_currencyCode);
        Adjust.trackEvent(adjustEvent);
    }


    // ----------------------------------------------------------------------------
    public void init(String i_token,
                     String i_environment,
                     AdjustTrackingService.AppSecret i_appSecret)
    {
        AdjustConfig config = new AdjustConfig(com.gallador.ogk.ActivityLocator.getAppContext(),
                                               i_token,
                                               i_environment);
        // Registers this instance so that attribution from the SDK reaches onAttributionChanged.
        config.setOnAttributionChangedListener(this);

        config.setLogLevel(LogLevel.VERBOSE);

        // A null secret leaves the config without an app secret.
        if (null != i_appSecret)
        {
            config.setAppSecret(i_appSecret.secretId,
                                i_appSecret.info1,
                                i_appSecret.info2,
                                i_appSecret.info3,
                                i_appSecret.info4);
        }

        // onResume follows onCreate because any earlier onResume on this service was not forwarded
        // while initialized was false.
        Adjust.onCreate(config);
        Adjust.onResume();


        // Set last, so the guards pass only once the SDK has been created and resumed.
        initialized = true;
    }

    // ----------------------------------------------------------------------------
    public boolean isInitialized()
    {
        return initialized;
    }
    
    // ----------------------------------------------------------------------------
    public void loadAttributionData(AdjustAttribution attribution)
    {
        // Each missing key reads as null, so with nothing saved all six fields come back null.
        SharedPreferences prefs = com.gallador.ogk.ActivityLocator.getActivity().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        
        attribution.trackerToken  = prefs.getString("trackerToken", null);
        attribution.trackerName   = prefs.getString("trackerName", null);
        attribution.network       = prefs.getString("network", null);
        attribution.campaign      = prefs.getString("campaign", null);
        attribution.adgroup       = prefs.getString("adgroup", null);
        attribution.creative      = prefs.getString("creative", null);
    } 

    // ----------------------------------------------------------------------------
    public void reportAttributionData(AdjustAttribution attribution, final boolean restoredData)
    {
        // The order of this array is what native reportTrackingResult expects.
        final String[] trackingData = new String[] {
                attribution.trackerToken,
                attribution.trackerName,
                attribution.network,
                attribution.campaign,
                attribution.adgroup,
                attribution.creative
        };

        // The native call is posted to the GL thread through ThreadHelper instead of running on
        // the calling thread.
        com.gallador.ogk.ThreadHelper.callOnGLThread(new Runnable() {
            @Override public void run() {
                reportTrackingResult(trackingData, restoredData);
            }
        });
    }
    
    // ----------------------------------------------------------------------------
    public void saveAttributionData(AdjustAttribution attribution)
    {
        SharedPreferences prefs = com.gallador.ogk.ActivityLocator.getActivity().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        
        editor.putString("trackerToken", attribution.trackerToken);
        editor.putString("trackerName", attribution.trackerName);
        editor.putString("network", attribution.network);
        editor.putString("campaign", attribution.campaign);
        editor.putString("adgroup", attribution.adgroup);
        editor.putString("creative", attribution.creative);
        
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load that follows still sees these values.
        editor.apply();
    }


    // ----------------------------------------------------------------------------
    @Override
    public void onAttributionChanged(AdjustAttribution attr)
    {
        android.util.Log.d(LOG_TAG, "Adjust attribution received");

        // Preferences are reached through the current activity, so when there is none the
        // attribution is neither saved nor reported.
        if(com.gallador.ogk.ActivityLocator.getActivity() != null)
        {
            saveAttributionData(attr);
            reportAttributionData(attr, false);
        }
    }

}
