/*
 * Robolectric tests for AudioRecorder and the static AudioPlayer, run against ShadowMediaPlayer so
 * no real media is needed. The first test records into a cache subfolder, then plays the file for
 * its registered length and checks the completion callback and the playing flag. The second makes
 * every player strict about its state and feeds it a missing file and then two ringtone requests
 * in a row. It checks that each failed or replaced player ends in END. AudioPlayer is used only
 * through static calls, so each test ends with release.
 */
package com.syravia.andbase.audio;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        // The listener is called from within startRecording, so the count is already 1 when the
        // call returns.
        assertEquals(1, started[0]);
        String path = recorder.getOutputPath();
        assertTrue(dir.isDirectory());
        // The recording goes straight into the folder handed to getInstance, and that folder must
        // exist by now.
        assertEquals(dir.getPath(), new File(path).getParent());
        assertTrue(path.endsWith(".amr"));
        recorder.stopRecording();

        // Registering a 2000 ms duration for this path lets the shadow player prepare and run it;
        // without it the data source would be unknown.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        final int[] completed = new int[1];
        AudioPlayer.play(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed[0]++;
            }
        });
        assertTrue(AudioPlayer.isPlaying());
        // 2500 ms of main looper time passes the 2000 ms end, so completion has fired exactly
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(1, completed[0]);
        assertFalse(AudioPlayer.isPlaying());
        AudioPlayer.release();
    }

    @Test
    public void failedOrReplacedPlaybackNeitherCrashesNorLeaks() {
        Application app = RuntimeEnvironment.getApplication();
        final List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is kept in players in creation order, so index 0
        // is the player for the missing file and index 1 is the first ringtone player.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                // A call the player's state does not allow throws, as on a device.
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
                players.add(player);
            }
        });
        String missing = new File(app.getCacheDir(), "missing.amr").getPath();
        // setDataSource on this path throws the IOException, which play has to absorb without
        // crashing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("missing"));
        AudioPlayer.play(missing, null);
        assertFalse(AudioPlayer.isPlaying());

        Uri ring = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, ring.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ring), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioPlayer.playRingtone(app, true);
        assertTrue(AudioPlayer.isPlaying());
        // By the time the ringtone plays, the player that failed on the missing file is in END,
        // that is, released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // Without a default ringtone there is nothing to play.
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, null);
        AudioPlayer.playRingtone(app, false);
        assertFalse(AudioPlayer.isPlaying());
        // The ringtone player is released when it is replaced, even though the new request finds
        // no ringtone to play.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        AudioPlayer.release();
    }
}
