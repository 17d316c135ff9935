package com.syravia.andbase.audio;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioRecordPlayTest {

    @Test
    public void recordingIsPlayedToTheEnd() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice");
        AudioRecorder recorder = AudioRecorder.getInstance(dir.getPath());
        final int[] started = new int[1];
        recorder.setListener(new AudioRecorder.RecordListener() {
            @Override
            public void onRecordStarted() {
                started[0]++;
            }
        });
        recorder.startRecording();
        assertEquals(1, started[0]);
        String path = recorder.getOutputPath();
        assertTrue(dir.isDirectory());
        assertEquals(dir.getPath(), new File(path).getParent());
        assertTrue(path.endsWith(".amr"));
        recorder.stopRecording();

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        final int[] completed = new int[1];
        AudioPlayer.play(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed[0]++;
            }
        });
        assertTrue(AudioPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(1, completed[0]);
        assertFalse(AudioPlayer.isPlaying());
        AudioPlayer.release();
    }
}
