/** Stand-in for the Galvera SDK: recording, thumbnails, viewing and sharing. */
package com.galvera.Galvera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

public class Galvera {
    private static IGalveraListener listener;
    private static Activity activity;
    private static int disableSingleCore;
    private static String clientId, clientSecret, redirectUrl;
    private static boolean recording, paused, hasRecording;
    private static JSONObject sessionData = new JSONObject();
    private static int thumbnailWidth = 128;
    private static int lastVideoId;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void initGalvera(IGalveraListener l, Activity a) {
        listener = l;
        activity = a;
        post(() -> l.onGalveraReadyForRecording(1));
    }

    public static boolean isSingleCoreDevice() {
        return Runtime.getRuntime().availableProcessors() == 1;
    }

    public static void setDisableSingleCoreDevices(int disable) {
        disableSingleCore = disable;
    }

    public static boolean isSupported() {
        return !(disableSingleCore != 0 && isSingleCoreDevice());
    }

    public static void configureGalvera(String id, String secret, String url) {
        clientId = id;
        clientSecret = secret;
        redirectUrl = url;
    }

    public static boolean isRecording() {
        return recording;
    }

    public static void startRecording() {
        if (recording) {
            return;
        }
        recording = true;
        paused = false;
        post(listener::onGalveraRecordingStarted);
    }

    public static void pauseRecording() {
        paused = recording;
    }

    public static void resumeRecording() {
        paused = false;
    }

    public static void stopRecording() {
        if (!recording) {
            return;
        }
        recording = paused = false;
        hasRecording = true;
        post(listener::onGalveraRecordingStopped);
    }

    public static void mergeSessionDeveloperData(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                sessionData.put(key, data.get(key));
            }
        } catch (JSONException e) {
            Log.e("Galvera", "merge failed", e);
        }
    }

    public static void setThumbnailWidth(int width) {
        thumbnailWidth = width;
    }

    public static void takeThumbnail() {
        Bitmap bitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailWidth, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        File file = new File(activity.getCacheDir(), "galvera_thumbnail.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("Galvera", "thumbnail failed", e);
            return;
        }
        IGalveraListener l = listener;
        post(() -> l.onGalveraThumbnailReadyAtFilePath(file.getAbsolutePath()));
    }

    public static void playLastRecording() {
        if (hasRecording) {
            showGalvera();
        }
    }

    public static boolean showGalvera() {
        post(listener::onGalveraShown);
        post(listener::onGalveraHidden);
        return true;
    }

    public static boolean canShowSharing() {
        return hasRecording;
    }

    public static boolean showGalveraSharingModal() {
        if (!hasRecording) {
            return false;
        }
        int id = ++lastVideoId;
        IGalveraListener l = listener;
        post(() -> l.onGalveraUploadDidStart(id));
        post(() -> l.onGalveraUploadDidComplete(id));
        return true;
    }
}
