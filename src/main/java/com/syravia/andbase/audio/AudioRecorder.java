package com.syravia.andbase.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 录音类
 * 集成了基本的录音操作。开始录音时会在创建实例时传入的文件夹下自动生成录音文件名(UUID)，输出为.amr格式。
 */

public class AudioRecorder {

    // 录音对象
    private MediaRecorder recorder;

    // 保存录音文件的文件夹
    private String directory;

    // 录音文件的路径
    private String outputPath;

    // 录音状态
    private Boolean recording = false;

    // 构造函数
    private AudioRecorder(String directory) {
        this.directory = directory;
    }

    public RecordListener listener;

    public String getOutputPath() {
        return outputPath;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    //音频对象
    private static AudioRecorder instance;

    /**
     * The directory is used only on the first call. Later calls return the same instance and
     * ignore the argument.
     */
    public static AudioRecorder getInstance(String directory) {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder(directory);
                }
            }
        }
        return instance;
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        //还原录音状态
        recording = false;

        // 创建保存目录
        File file = new File(directory);
        // mkdirs() also creates any missing parent folders.
        if (!file.exists()) {
            file.mkdirs();
        }

        // 生成一个UUID
        String fileName = generateFileName();

        // 生成录音文件
        File fileOut = new File(file, fileName);

        // 获取输出路径
        outputPath = fileOut.getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setOutputFile(fileOut.getAbsolutePath());

        // 设置音频源为麦克风
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置音频输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置音频编码格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 开始录音
        try {
            // prepare() must come before start(). recording turns true only after both succeed, so
            // getVolume() returns 1 while idle or after a failed start.
            recorder.prepare();
            recorder.start();
            recording = true;
            if (listener != null) {
                listener.onRecordStarted();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the recorder is released and dropped, and no start callback fires.
            recorder.release();
            recorder = null;
        }

    }

    /**
     * 生成文件名称
     */
    private String generateFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * Scales the peak amplitude (0..32767) to 1..maxLevel. For example, maxLevel 7 and
     * amplitude 16384 give 7*16384/32768+1 = 4. Any exception yields 1. A maxLevel above 65536
     * can overflow int.
     */
    public int getVolume(int maxLevel) {
        if (recording) {
            try {
                //recorder.getMaxAmplitude()最大响度 32768为一帧的最大采样值
                return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
            }
        }
        return 1;
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when no audio was recorded yet; the recorder is still released.
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 取消录音（删除正在录制的文件）
     */
    public void cancelRecording() {
        // 停止录音
        stopRecording();

        // 删除文件
        if (outputPath != null) {
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
            // After a cancel, getOutputPath() returns null.
            outputPath = null;
        }
    }

    public interface RecordListener {
        void onRecordStarted();
    }
}
