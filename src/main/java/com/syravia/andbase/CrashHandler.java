/*
 * Installs itself as the process-wide default uncaught exception handler. On a crash it writes a
 * trace file to external storage, tries to POST that file as multipart form data to a configured
 * URL, and then passes the exception to the handler it replaced or kills the process. init must
 * run first, because it captures the previous handler, the application context and the upload
 * settings that the later steps read. The crashFile field carries the path from saveCrashInfo to
 * upload, so the upload sends the file written during the same crash.
 */
package com.syravia.andbase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.syravia.andbase.util.Logger;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements UncaughtExceptionHandler {

    private static final String TAG = "AndBaseCrashHandler";
    private static final String FILE_PREFIX = "crash_";
    private static final String FILE_SUFFIX = ".trace";
    private static CrashHandler instance;
    private static final Boolean logUnmountedWarning = true;
    private UncaughtExceptionHandler defaultHandler;
    private Context context;
    private File crashFile;
    private String uploadUrl = "";
    private String fileKey = "";
    /**
     * Evaluated once, when the class loads. Files are named crash_<yyyy-MM-dd HH-mm-ss>.trace
     * inside this directory, with no colons, which FAT storage rejects.
     */
    private static String crashLogDir = Environment.getExternalStorageDirectory().getPath() + "/crash_log/";

    private CrashHandler() {
    }

    /**
     * Creates the single instance lazily. The lock is taken only while instance is still null, and
     * the second check stops two threads that both saw null from each creating one.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null)
                    instance = new CrashHandler();
            }
        }
        return instance;
    }

    public void init(Context context,String uploadUrl,String fileKey){
        // The previous handler is read before this one replaces it, so uncaughtException can chain
        // to it. Keeping the application context avoids holding on to an Activity.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = context.getApplicationContext();
        // An empty uploadUrl or a null fileKey is accepted here; upload then logs a message and
        // sends nothing.
        this.uploadUrl = uploadUrl;
        this.fileKey = fileKey;
    }


    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // If saving the trace throws, control jumps to the catch, so no upload starts. The
        // exception still reaches the previous handler or the kill below.
        try {
            saveCrashInfo(e);
            // The previous handler or killProcess below ends the process, so the upload thread is
            // given up to five seconds to finish first.
            Thread uploadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    upload();
                }
            });
            uploadThread.start();
            uploadThread.join(5000);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        e.printStackTrace();
        // Chaining to the previous handler keeps the platform's normal crash behaviour. Without
        // one, the process kills itself, and System.exit is reached only if killProcess has not
        // already ended it.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }else{
            Process.killProcess(Process.myPid());
            System.exit(0);
        }

    }


    /**
     * Writes the crash time, app and device details, a separator and the full stack trace. When
     * storage is unmounted it only logs a warning, and the directory creation and file write are
     * still attempted.
     */
    private void saveCrashInfo(Throwable ex) throws IOException{
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (logUnmountedWarning) {
                Log.w(TAG, "sdcard unmounted,sip dump exception");
            }
        }

        File logDir = new File(crashLogDir);
        if(!logDir.exists()){
            logDir.mkdirs();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String time = formatter.format(new Date(System.currentTimeMillis()));
        // The formatted time contains colons, which are turned into dashes: a time part of
        // 12:30:05 becomes 12-30-05 in the file name.
        crashFile  = new File(crashLogDir + FILE_PREFIX+time.replace(':', '-')+FILE_SUFFIX);
        PrintWriter errWriter  = new PrintWriter(new BufferedWriter(new FileWriter(crashFile)));
        errWriter.print("#Crash time: ");
        errWriter.println(time);
        // If the package lookup throws NameNotFoundException, the separator and stack trace are
        // not written, and that exception is only printed.
        try {
            writeSystemInfo(errWriter);
            errWriter.println("<--------------------------------->");
            ex.printStackTrace(errWriter);
            errWriter.close();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void writeSystemInfo(PrintWriter errWriter) throws PackageManager.NameNotFoundException {
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        errWriter.print("# App version: ");
        errWriter.println(pInfo.versionName);
        errWriter.print("# Version code: ");
        errWriter.println(pInfo.versionCode);
        errWriter.print("# OS Version: ");
        errWriter.println(Build.VERSION.RELEASE);
        errWriter.print("# SDK Version: ");
        errWriter.println(Build.VERSION.SDK_INT);
        errWriter.print("# Vendor: ");
        errWriter.println(Build.MANUFACTURER);
        errWriter.print("# Model: ");
        errWriter.println(Build.MODEL);
        errWriter.print("# CPU ABI: ");
        // Above API 21 (LOLLIPOP) the whole SUPPORTED_ABIS list is printed, for example
        // "[arm64-v8a, armeabi-v7a]". API 21 and older print the single CPU_ABI string.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            errWriter.println(Arrays.toString(Build.SUPPORTED_ABIS));
        } else {
            errWriter.println(Build.CPU_ABI);
        }
    }

    /**
     * 向开发上传异常日志
     */
    private void upload() {
        // Runs on the thread started in uncaughtException. It stops early when the URL is empty or
        // the form field name is null.
        if(TextUtils.isEmpty(uploadUrl) || fileKey == null){
            Logger.debug(TAG, "异常日志的上传路径为空或者文件key值为空,请修正");
            return;
        }
        try {
            URL url = new URL(uploadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The body is a single form part using the boundary "*****". It consists of the
            // opening boundary, a Content-Disposition naming the fileKey field and the trace file
            // name, a blank line, the raw file bytes, and finally the closing boundary with
            // trailing dashes.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes("--" + "*****" + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; name=\"" + fileKey + "\";filename=\"" + crashFile.getName() + "\"\r\n");
            dos.writeBytes("\r\n");
            FileInputStream fis = new FileInputStream(crashFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the file in 1024-byte chunks. len holds the count actually read, so a short
            // final chunk is written without leftover bytes from the previous read.
            while ((len = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, len);
            }
            dos.writeBytes("\r\n");
            dos.writeBytes("--" + "*****" + "--" + "\r\n");
            fis.close();
            dos.flush();

            // Asking for the response code is what sends the request. Only 200 counts as success,
            // and the reply body is read one byte at a time, with each byte appended as one char.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                StringBuffer reply = new StringBuffer();
                int ch;
                while ((ch = input.read()) != -1) {
                    reply.append((char) ch);
                }
                Logger.error("------异常日志上传成功--------" + reply.toString());
            } else {
                Logger.error("---------------上传失败-----------------");
            }
            dos.close();
        } catch (Exception e) {
            Logger.error("---------------上传失败-----------------");
        }
    }

}
