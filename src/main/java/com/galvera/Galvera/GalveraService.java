/*
 * Exposes the Galvera recording SDK to native code through static methods and sends SDK events
 * back to native code. onCreate builds one GalveraDelegate, passes it to initGalvera and stores it
 * in a static field. The delegate's callbacks then update shared static state, namely canRecord
 * and the thumbnail path, and call the native methods for visibility and upload events. The static
 * entry points either call Galvera directly or first check isSupported, canRecord or
 * Galvera.isRecording, logging and returning early when a check fails.
 */
package com.galvera.Galvera;

import android.os.Bundle;
import android.util.Log;

import com.gallador.ogk.ActivityLocator;
import com.gallador.ogk.Service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static facade over the Galvera SDK that native code calls. onCreate must run first, because it
 * builds the listener and hands the SDK its activity.
 */
public class GalveraService extends Service
{
    private static final String TAG = "GalveraService_java";
    /**
     * Passed as the third argument to configureGalvera, together with the caller's client id and
     * secret.
     */
    private static final String REDIRECT_URL = "https://m.galvera.com/auth";

    /**
     * Set only in onCreate and read by getLastRecordingThumbnailFilePath. It stays null until
     * onCreate runs.
     */
    private static GalveraDelegate delegate;
    /**
     * Starts true, so recording is allowed before the SDK reports readiness.
     * onGalveraReadyForRecording overwrites it and startRecording checks it.
     */
    private static boolean canRecord = true;

    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "GalveraService.onCreate()");
        super.onCreate(savedInstanceState);
        // The listener must exist before initGalvera, which takes it as an argument. Each
        // onCreate replaces the shared static instance.
        delegate = new GalveraDelegate();
        Galvera.initGalvera(delegate, ActivityLocator.getActivity());
        // On single-core devices the SDK is given the disable flag with the value 1. Other devices
        // skip this call.
        if(Galvera.isSingleCoreDevice())
        {
            Galvera.setDisableSingleCoreDevices(1);
            Log.d(TAG, "Disabling galvera for a single CPU device");
        }
    }

    //-- Initialization
    public static void initWithClientIdAndSecret(String clientId, String clientSecret)
    {
        Log.d(TAG, "GalveraService.initWithClientIdAndSecret()");
        Galvera.configureGalvera(clientId, clientSecret, REDIRECT_URL);
    }

    //-- Support querying
    public static boolean isSupported()
    {
        Log.d(TAG, "GalveraService.isSupported() -> ");
        boolean supported = Galvera.isSupported();
        Log.d(TAG, "    ... "+(supported ? "true" : "false"));
        return supported;
    }

    public static boolean isRecordingSupported()
    {
        Log.d(TAG, "GalveraService.isRecordingSupported() -> ");
        // Does not consult the SDK. The result is true on every device, even where isSupported
        // returns false.
        boolean recordingSupported = true;
        Log.d(TAG, "    ... "+(recordingSupported ? "true" : "false"));
        return recordingSupported;
    }

    //-- Recording
    public static void startRecording()
    {
        // Two guards run in order: readiness reported through the delegate, then the SDK's own
        // recording state. For example, after onGalveraReadyForRecording(0) sets canRecord to
        // false, this returns without calling the SDK even when nothing is recording.
        if(canRecord==false)
        {
            Log.d(TAG, "EverypayService.startRecording() - Cannot record right now");
            return;
        }
        if(Galvera.isRecording()==true)
        {
            Log.d(TAG, "EverypayService.startRecording() - Already recording. Call stopRecording before recording again");
            return;
        }
        Log.d(TAG, "EverypayService.startRecording()");
        Galvera.startRecording();
    };
    public static void pauseRecording()
    {
        Log.d(TAG, "EverypayService.pauseRecording()");
        Galvera.pauseRecording();
    };
    public static void resumeRecording()
    {
        Log.d(TAG, "EverypayService.resumeRecording()");
        Galvera.resumeRecording();
    };

    public static boolean isRecording()
    {
        Log.d(TAG, "GalveraService.isRecording() -> ");
        boolean recording = Galvera.isRecording();
        Log.d(TAG, "    ... "+(recording ? "true" : "false"));
        return recording;
    }

    public static void stopRecording()
    {
        Log.d(TAG, "EverypayService.stopRecording()");
        Galvera.stopRecording();
    };

    public static void setRecordingMetadata(String stringParams)
    {
        Log.d(TAG, "EverypayService.setRecordingMetadata() -> "+stringParams);
        JSONObject jsonObject = null;
        try
        {
            // stringParams must be a JSON object string such as {"level":3}. If parsing throws,
            // the exception is only printed and logged, and the merge call below still runs with
            // whatever jsonObject holds.
            jsonObject = new JSONObject(stringParams);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.d(TAG, "Could not create JSONObject from provided string parameters: \n "+stringParams);
        }
        Galvera.mergeSessionDeveloperData(jsonObject);
    };
    public static void takeThumbnail()
    {
        Log.d(TAG, "EverypayService.takeThumbnail()");
        Galvera.takeThumbnail();
    };

    public static void setFileBasedThumbnailWidth(int w)
    {
        Log.d(TAG, "EverypayService.setFileBasedThumbnailWidth()");
        Galvera.setThumbnailWidth(w);
    };

    public static String getLastRecordingThumbnailFilePath()
    {
        Log.d(TAG, "EverypayService.getLastRecordingThumbnailFilePath() -> ");
        // Returns the last path delivered to onGalveraThumbnailReadyAtFilePath, or null if none
        // has arrived yet. It depends on delegate having been set by onCreate.
        String path = delegate.getThumbnailFilePath();
        Log.d(TAG, "    ... "+path);
        return path;
    };


    //-- Playback
    public static void playLastRecording()
    {
        // Calls the logging wrapper isSupported rather than the SDK directly, so each playback
        // attempt also logs the support query.
        if(isSupported()==false)
        {
            Log.d(TAG, "Galvera play last recording not supported");
            return;
        }
        Log.d(TAG, "EverypayService.playLastRecording()");
        Galvera.playLastRecording();
    };

    //-- Galvera view showing
    public static void showGalvera()
    {
        Log.d(TAG, "EverypayService.showGalvera()");

        // The || short-circuits, so showGalvera is not attempted on unsupported devices. A false
        // result from either side is only logged.
        if(isSupported()==false || Galvera.showGalvera()==false)
        {
            Log.d(TAG, "Galvera showing not supported");
        }
    };


    //-- Sharing
    public static boolean canShowSharing()
    {
        boolean canShow = false;
        // Galvera.canShowSharing is only queried on supported devices. Otherwise the result stays
        // false.
        if(isSupported()==true)
        {
            canShow = Galvera.canShowSharing();
        }
        Log.d(TAG, "EverypayService.canShowSharing() -> "+(canShow ? "true" : "false"));
        return canShow;
    };
    public static void showSharingModal()
    {
        Log.d(TAG, "EverypayService.showSharingModal()");
        // Same short-circuit as showGalvera. The modal is only requested when supported.
        if(isSupported()==false || Galvera.showGalveraSharingModal()==false)
        {
            Log.d(TAG, "Galvera show sharing modal not supported");
        }
    };

    //-- Callbacks to C++
    private static native void onGalveraVideoUploadStarted(int videoId);
    /**
     * Implemented in native code. The delegate calls these to pass SDK events back across JNI.
     */
    private static native void onGalveraVideoUploadCompleted(int videoId);
    private static native void onGalveraVisibilityChanged(boolean visible);

    /**
     * Non-static inner class, so it can only be created from a GalveraService instance, which
     * onCreate supplies. It writes the shared canRecord flag and its own thumbnail path. It
     * forwards shown, hidden, upload-start and upload-complete events to the native methods, and
     * its remaining callbacks do nothing.
     */
    private class GalveraDelegate implements IGalveraListener
    {
        private static final String TAG = "GalveraServiceDelegate_java";
        /**
         * Null until the first file-path thumbnail callback, and each later callback overwrites
         * it.
         */
        private String mThumbnailFilePath = null;

        public String getThumbnailFilePath()
        {
            return mThumbnailFilePath;
        }

        //--------------------------------------------------------------------
        // Listener Callbacks
        //--------------------------------------------------------------------
        public void onGalveraFaceCamRecordingPermission(int b)
        {
        }

        public void onGalveraFaceCamSessionStarted()
        {
        }

        public void onGalveraFaceCamSessionStopped()
        {
        }

        public void onGalveraAccountDidChange()
        {

        }

        public void onGalveraShown()
        {
            Log.d(TAG, "Galvera shown");
            onGalveraVisibilityChanged(true);
        }

        public void onGalveraHidden()
        {
            Log.d(TAG, "Galvera hidden");
            onGalveraVisibilityChanged(false);
        }

        public void onGalveraReadyForRecording(int ready)
        {
            // Any nonzero value means ready. For example, ready=1 sets canRecord to true, while
            // ready=0 makes startRecording return early.
            canRecord = ready!=0;
            Log.d(TAG, "onGalveraReadyForRecording: "+canRecord);
        }

        public void onGalveraRecordingStarted()
        {
            Log.d(TAG, "Recording started");
        }

        public void onGalveraRecordingStopped()
        {
            Log.d(TAG, "Recording stopped");
        }

        /**
         * Texture-based thumbnails are ignored. Only file-path thumbnails are kept for
         * getLastRecordingThumbnailFilePath.
         */
        public void onGalveraThumbnailReadyAtTextureId(int textureId, int portraitMode)
        {
        }

        public void onGalveraThumbnailReadyAtFilePath(String filePath)
        {
            mThumbnailFilePath = filePath;
        }

        public void onGalveraUploadDidStart(int videoId)
        {
            Log.d(TAG, "Video with id "+videoId+" started uploading.");
            // Passes the SDK's video id on unchanged. Progress updates below are not sent to
            // native code, only start and completion.
            onGalveraVideoUploadStarted(videoId);
        }

        public void onGalveraUploadDidProgress(int videoId, double progress)
        {
        }

        public void onGalveraUploadDidComplete(int videoId)
        {
            Log.d(TAG, "Video with id "+videoId+" successfuly uploaded!");
            onGalveraVideoUploadCompleted(videoId);
        }
    }
}
