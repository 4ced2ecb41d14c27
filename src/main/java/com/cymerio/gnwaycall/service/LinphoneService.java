/*
 * Android service that owns the single Linphone Core and publishes it through static accessors.
 * onCreate copies the bundled config files into app storage and builds the Core. onStartCommand
 * records the instance, starts the Core and drives its iterate loop from a timer, and onDestroy
 * stops both and clears the instance. On devices whose CPU ABIs include x86, these steps are
 * skipped and no Core is created.
 */
package com.cymerio.gnwaycall.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.cymerio.gnwaycall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.tools.Log;
import org.linphone.mediastream.Version;

public class LinphoneService extends Service {

    private final static String START_LINPHONE_LOGS = " ==== Device information dump ====";
    /**
     * Set only in onStartCommand, so isReady becomes true only after the Core has been started,
     * not merely created.
     */
    private static LinphoneService sInstance = null;
    private LinphoneServiceState linphoneServiceState = null;
    private Handler mHandler;
    private Core mCore;

    private Timer mTimer;

    public static LinphoneService getInstance(){
        return sInstance;
    }

    /**
     * Null until the service has started and again after it is destroyed; callers check for null
     * before use.
     */
    public  static  Core getCore() { return sInstance != null ? sInstance.mCore : null; }

    public static boolean isReady() {
        return sInstance != null;
    }

    public static boolean isNotSupport(){
        // Any ABI string containing x86, such as x86_64, counts as unsupported.
        if (Version.getCpuAbis().contains("x86")) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isNotSupport()){
            return;
        }

        String basePath = getFilesDir().getAbsolutePath();

        // Created on the thread running onCreate, so every iterate posted to it runs on that
        // thread.
        mHandler = new Handler();

        try {
            // The default config is copied only when absent, which keeps later changes to it; the
            // factory config is overwritten on every create.
            copyIfNotExist(R.raw.linphonerc_default, basePath + "/.linphonerc");
            copyFromPackage(R.raw.linphonerc_factory, "linphonerc");
        } catch (IOException ioe) {
            // A copy failure is only logged, and the Core is still created from whatever files
            // exist.
            Log.e(ioe);
        }

        // Create the Core
        mCore = Factory.instance().createCore(basePath + "/.linphonerc", basePath + "/linphonerc", this);

        configureCore();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (isNotSupport()){
            return START_STICKY;
        }

        // Later start commands, for example from a second initialize, leave the running Core as it
        // is.
        if (sInstance != null) {
            return START_STICKY;
        }

        sInstance = this;

        // Start the Core
        mCore.start();

        // Drive the Core's main loop on the handler thread every 20 ms
        TimerTask lTask =
                new TimerTask() {
                    @Override
                    public void run() {
                        // The timer thread only posts; iterate runs on mHandler's thread, and the
                        // null check covers posts still queued after onDestroy cleared the Core.
                        mHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mCore != null) {
                                            mCore.iterate();
                                        }
                                    }
                                });
                    }
                };

        mTimer = new Timer("Linphone scheduler");

        mTimer.schedule(lTask, 0, 20);

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (!isNotSupport()){
            mTimer.cancel();
            mCore.stop();
            mCore = null;
            sInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task stops the service, and with it the Core.
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void configureCore() {
        // Create a user certificate dir and tell liblinphone about it.
        String path = getFilesDir().getAbsolutePath();
        // mkdir creates one directory level; a failure is only logged, and the path is still given
        // to the Core.
        File userCertificatesPath = new File(path + "/user-certs");
        if (!userCertificatesPath.exists()) {
            if (!userCertificatesPath.mkdir()) {
                Log.e(path + "/user-certs can't be created.");
            }
        }
        mCore.setUserCertificatesPath(path + "/user-certs");
    }

    private void copyIfNotExist(int ressourceId, String target) throws IOException {
        File lFileToCopy = new File(target);
        if (!lFileToCopy.exists()) {
            copyFromPackage(ressourceId, lFileToCopy.getName());
        }
    }

    private void copyFromPackage(int ressourceId, String target) throws IOException {
        // openFileOutput writes into the app files directory, the same basePath the Core reads,
        // and replaces any existing file.
        FileOutputStream lOutputStream = openFileOutput(target, MODE_PRIVATE);
        try {
            InputStream lInputStream = getResources().openRawResource(ressourceId);
            try {
                int readByte;
                // Copies in 8048-byte chunks; the finally blocks close both streams even when a
                // read or write fails.
                byte[] buff = new byte[8048];
                while ((readByte = lInputStream.read(buff)) != -1) {
                    lOutputStream.write(buff, 0, readByte);
                }
                lOutputStream.flush();
            } finally {
                lInputStream.close();
            }
        } finally {
            lOutputStream.close();
        }
    }
}
