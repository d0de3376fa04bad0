/** Stand-in for the Galvera SDK's listener: the events the SDK reports. */
package com.galvera.Galvera;

public interface IGalveraListener {
    void onGalveraShown();
    void onGalveraHidden();
    void onGalveraReadyForRecording(int ready);
    void onGalveraRecordingStarted();
    void onGalveraRecordingStopped();
    void onGalveraThumbnailReadyAtFilePath(String filePath);
    void onGalveraUploadDidStart(int videoId);
    void onGalveraUploadDidComplete(int videoId);
}
