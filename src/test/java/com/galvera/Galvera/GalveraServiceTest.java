/*
 * Walks one Galvera session through the service: set-up, recording with pause, resume and
 * metadata, a thumbnail, playback, the Galvera screen and sharing. It checks the state flags along
 * the way and then the callbacks native code received.
 */
package com.galvera.Galvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallador.aliencreeps.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalveraServiceTest {

    @Test
    public void recordThenWatchAndShare() throws Exception {
        NativeGame.startGame();
        GalveraService.initWithClientIdAndSecret("client", "secret");
        assertTrue(GalveraService.isSupported());
        assertTrue(GalveraService.isRecordingSupported());
        // Sharing is off until a recording has stopped.
        assertFalse(GalveraService.canShowSharing());

        GalveraService.startRecording();
        NativeGame.settle();
        assertTrue(GalveraService.isRecording());
        GalveraService.startRecording();
        // A second start while recording is logged as Already recording.
        assertTrue(ShadowLog.getLogsForTag("GalveraService_java").stream().anyMatch(log -> log.msg.contains("Already recording")));
        GalveraService.pauseRecording();
        GalveraService.resumeRecording();
        GalveraService.setRecordingMetadata("{\"level\": 4}");
        GalveraService.stopRecording();
        NativeGame.settle();
        assertFalse(GalveraService.isRecording());
        assertTrue(GalveraService.canShowSharing());

        GalveraService.setFileBasedThumbnailWidth(32);
        GalveraService.takeThumbnail();
        NativeGame.settle();
        // With width 32 the thumbnail is written to a non-empty file at the returned path.
        assertTrue(new File(GalveraService.getLastRecordingThumbnailFilePath()).length() > 0);

        GalveraService.playLastRecording();
        GalveraService.showGalvera();
        GalveraService.showSharingModal();
        NativeGame.settle();
        // Settling delivers two shown/hidden visibility pairs, then the start and completion of
        // upload 1.
        assertEquals(List.of("onGalveraVisibilityChanged(true)", "onGalveraVisibilityChanged(false)",
                "onGalveraVisibilityChanged(true)", "onGalveraVisibilityChanged(false)",
                "onGalveraVideoUploadStarted(1)", "onGalveraVideoUploadCompleted(1)"), NativeGame.calls);
    }
}
