/*
 * Plays audio through one static MediaPlayer shared by all methods, so only one sound plays at a
 * time. play() creates the player on first use or resets it, then loads, prepares and starts the
 * path; pause(), resume(), stop() and isPlaying() act on that same player. release() frees it and
 * clears the field, so the next play() builds a new one, and playRingtone() swaps it for one built
 * on the default ringtone.
 */
package com.syravia.andbase.audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 播放音频文件 不可以多线程 同时播放 需要用SoundPool
 */

public class AudioPlayer {

    /**
     * Null until play() or playRingtone() creates it, and null again after release().
     */
    private static MediaPlayer player;
    /**
     * Set only by pause(); resume() restarts playback only while it is true, then clears it.
     */
    private static boolean paused;

    public static void play(String filePath, MediaPlayer.OnCompletionListener listener) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    player.reset();
                    return false;
                }
            });
        } else {
            // setDataSource() needs an idle player, so a reused one is reset before the new path
            // is given.
            player.reset();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(listener);
        try {
            player.setDataSource(filePath);
            // prepare() blocks until the file is ready; on IOException the trace is printed and
            // playback never starts.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public static void pause() {
        if (null != player && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void stop() {
        if (null != player && player.isPlaying()) {
            player.stop();
        }
    }

    public static boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    public static void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static void openInExternalPlayer(Context context, String filePath) {
        File f = new File(filePath);
        if (!f.exists()) {
            Toast.makeText(context, "该文件已经不存在了", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + filePath);
            intent.setDataAndType(uri, "audio/mp3");
            context.startActivity(intent);
        }
    }

    public static void playRingtone(Context context, boolean isLoop) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        //AudioManager.STREAM_RING为音量的流类型  5:音量值 0:额外的标志
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Releases and replaces the shared player. create() already prepares it, so start() can
        // follow directly; it gives null when the ringtone cannot be played.
        release();
        player = MediaPlayer.create(context,
                RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        if (player != null) {
            //设置循环播放
            player.setLooping(isLoop);
            player.start();
        }
    }
}
